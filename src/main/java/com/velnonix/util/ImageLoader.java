package com.velnonix.util;

public class ImageLoader {
}
