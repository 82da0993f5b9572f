package com.velnonix.util;

/**
 * ImageLoader's display calls under a second name.
 */
public class ImageLoaderUtil extends ImageLoader {
}
