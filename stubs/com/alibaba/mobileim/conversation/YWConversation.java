package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: one conversation, which the kit
 * makes when a chat with someone opens.
 */
public abstract class YWConversation {

    public abstract String getConversationId();

    public abstract YWConversationType getConversationType();

    /** For a P2P conversation a {@link YWP2PConversationBody}. */
    public abstract YWConversationBody getConversationBody();

    public abstract IYWMessageSender getMessageSender();
}
