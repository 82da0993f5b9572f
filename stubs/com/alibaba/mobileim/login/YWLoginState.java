package com.alibaba.mobileim.login;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: where the chat login stands.
 */
public enum YWLoginState {
    /** No login tried, or logged out. */
    idle,
    /** The last login did not go through. */
    fail,
    success
}
