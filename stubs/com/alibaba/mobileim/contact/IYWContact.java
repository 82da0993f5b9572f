package com.alibaba.mobileim.contact;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: a chat contact's profile.
 */
public interface IYWContact {

    String getAppKey();

    String getAvatarPath();

    String getShowName();

    String getUserId();
}
