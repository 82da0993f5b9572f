package com.alibaba.mobileim.conversation;

import java.util.List;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: the conversations of the
 * logged-in user, kept on the device (there is no chat server).
 */
public interface IYWConversationService {

    /** The conversation with a service account, or null when there is none. */
    YWConversation getConversation(EServiceContact contact);

    /** The messages of all conversations that came after the user last saw them. */
    int getAllUnreadCount();

    List<YWConversation> getConversationList();
}
