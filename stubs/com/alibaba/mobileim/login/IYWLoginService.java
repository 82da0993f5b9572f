package com.alibaba.mobileim.login;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: logs a user in to the chat
 * server and out again. The chat server can't be had here, so a user is logged in on the device.
 */
public interface IYWLoginService {

    void login(String userId, IWxCallback callback);

    void logout(IWxCallback callback);
}
