package com.velnonix.util;

public class ScreenUtil {
}
