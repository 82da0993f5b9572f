package com.velnonix.util;

public class ImageLoadUtil {
}
