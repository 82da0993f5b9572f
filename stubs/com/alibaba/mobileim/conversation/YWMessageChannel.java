package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: makes the messages the app
 * sends: text, a place (latitude, longitude and address) and custom content (the app's JSON).
 */
public class YWMessageChannel {

    public static YWMessage createTextMessage(String text) {
        return new YWMessage(YWMessage.TEXT, text);
    }

    public static YWMessage createGeoMessage(double latitude, double longitude, String address) {
        return new YWMessage(YWMessage.GEO, latitude + "," + longitude + " " + address);
    }

    public static YWMessage createCustomMessage(String content) {
        return new YWMessage(YWMessage.CUSTOM, content);
    }
}
