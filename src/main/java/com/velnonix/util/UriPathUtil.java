package com.velnonix.util;

public class UriPathUtil {
}
