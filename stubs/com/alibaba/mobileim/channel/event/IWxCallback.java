package com.alibaba.mobileim.channel.event;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: hears how a login, logout or
 * message send ended.
 */
public interface IWxCallback {

    void onSuccess(Object... result);

    void onError(int code, String info);
}
