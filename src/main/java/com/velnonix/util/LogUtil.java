package com.velnonix.util;

public class LogUtil {
}
