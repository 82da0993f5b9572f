package com.alibaba.mobileim.utility;

import java.util.Map;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: hands the customer-service desk
 * extra facts about the page being looked at (the app sends its user and item as JSON). No chat
 * service is here, so nothing is sent.
 */
public class YWTrackUtil {

    public static void updateExtraInfo(String key, String extraJson, Map<String, String> extra) {
    }
}
