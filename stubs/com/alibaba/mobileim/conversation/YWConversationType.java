package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: the kinds of conversation, each
 * with a number (the stand-in's own numbering).
 */
public enum YWConversationType {
    P2P(1), Tribe(2), SHOP(3), Custom(4);

    private final int value;

    YWConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
