package com.alibaba.mobileim.conversation;

import java.util.List;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: the conversations of the
 * logged-in user. With no chat server there are none.
 */
public interface IYWConversationService {

    /** The conversation with a service account, or null when there is none. */
    YWConversation getConversation(EServiceContact contact);

    int getAllUnreadCount();

    List<YWConversation> getConversationList();
}
