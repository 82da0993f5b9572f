package com.velnonix.util;

public class StringUtil {
}
