package com.velnonix.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * ImageLoader's display calls under a second name, plus loading a bitmap with no view, handed to
 * the listener's onLoadingComplete.
 */
public class ImageLoadUtil extends ImageLoader {

	public static void displayImageWithListener(String uri, ImageView imageView, int defaultRes, ImageLoadingListener listener) {
		displayImage(uri, imageView, defaultRes, listener);
	}

	public static void load(String uri, ImageLoadingListener listener) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(uri, listener);
	}
}
