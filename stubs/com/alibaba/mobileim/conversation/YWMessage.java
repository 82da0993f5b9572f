package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: one chat message, made by
 * {@link YWMessageChannel}: its kind and its content.
 */
public class YWMessage {

    static final int TEXT = 0;
    static final int GEO = 1;
    static final int CUSTOM = 2;

    private final int subType;
    private final String content;

    YWMessage(int subType, String content) {
        this.subType = subType;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
