package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: what a conversation is with;
 * its kinds (such as {@link YWP2PConversationBody}) say more.
 */
public interface YWConversationBody {
}
