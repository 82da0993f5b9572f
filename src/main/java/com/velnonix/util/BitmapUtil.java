package com.velnonix.util;

public class BitmapUtil {
}
