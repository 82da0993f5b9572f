package com.alibaba.mobileim;

import com.alibaba.mobileim.login.YWLoginState;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: the account a kit was made for
 * and where its login stands. The login user id stays empty while no login has gone through.
 */
public class YWIMCore {

    final String userId;
    final String appKey;
    YWLoginState loginState = YWLoginState.idle;

    YWIMCore(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    /** The logged-in user's id, or "" while not logged in. */
    public String getLoginUserId() {
        return loginState == YWLoginState.success ? userId : "";
    }

    public String getAppKey() {
        return appKey;
    }

    public YWLoginState getLoginState() {
        return loginState;
    }
}
