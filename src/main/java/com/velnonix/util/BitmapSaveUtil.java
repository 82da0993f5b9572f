package com.velnonix.util;

public class BitmapSaveUtil {
}
