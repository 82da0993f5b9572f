package com.velnonix.util;

public class UrlUtil {
}
