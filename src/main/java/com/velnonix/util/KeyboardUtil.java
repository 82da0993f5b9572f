package com.velnonix.util;

public class KeyboardUtil {
}
