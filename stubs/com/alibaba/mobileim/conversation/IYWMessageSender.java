package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: sends messages into a
 * conversation, giving up after the timeout (in seconds); the callback may be null.
 */
public interface IYWMessageSender {

    void sendMessage(YWMessage message, long timeout, IWxCallback callback);
}
