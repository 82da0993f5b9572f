package com.velnonix.util;

public class TimeUtil {
}
