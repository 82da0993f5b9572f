package com.velnonix.util;

public class ImageUtil {
}
