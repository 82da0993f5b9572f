package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: a one-to-one conversation's
 * other party.
 */
public interface YWP2PConversationBody extends YWConversationBody {

    IYWContact getContact();
}
