package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK, which no registry serves: where the app gives each share
 * platform its app keys. No platform app is here to use them, so they are not kept.
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
