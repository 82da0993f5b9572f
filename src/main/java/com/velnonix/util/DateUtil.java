package com.velnonix.util;

public class DateUtil {
}
