package com.velnonix.util;

/**
 * DeviceInfo's screen values under a second name (ScreenUtil.screenWidth is DeviceInfo.screenWidth).
 */
public class ScreenUtil extends DeviceInfo {
}
