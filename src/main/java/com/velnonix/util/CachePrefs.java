package com.velnonix.util;

public class CachePrefs {
}
