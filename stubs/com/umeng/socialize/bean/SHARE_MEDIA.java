package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK, which no registry serves: the platforms the app offers on
 * its share board.
 */
public enum SHARE_MEDIA {
    SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
