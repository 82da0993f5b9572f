package com.velnonix.util;

public class ImageDisplayUtil {
}
