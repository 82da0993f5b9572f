package com.alibaba.mobileim.aop.model;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: an extra button of the chat
 * screen's reply bar, known by its id.
 */
public class ReplyBarItem {

    private int itemId;

    public int getItemId() {
        return itemId;
    }
}
