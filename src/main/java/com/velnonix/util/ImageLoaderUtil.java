package com.velnonix.util;

public class ImageLoaderUtil {
}
