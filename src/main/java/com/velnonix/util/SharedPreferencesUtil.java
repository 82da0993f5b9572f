package com.velnonix.util;

public class SharedPreferencesUtil {
}
