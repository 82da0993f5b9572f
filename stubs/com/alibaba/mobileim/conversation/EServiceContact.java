package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: a customer-service account to
 * chat with, with its group id and whether the chat bypasses the service's routing.
 */
public class EServiceContact {

    private final String userId;
    private final int groupId;
    private boolean needByPass;

    public EServiceContact(String userId, int groupId) {
        this.userId = userId;
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setNeedByPass(boolean needByPass) {
        this.needByPass = needByPass;
    }
}
