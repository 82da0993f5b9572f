package com.velnonix.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * ImageLoader's display calls under a second name, plus banner display and display with a load
 * listener, and local pictures through an ImageAware that loads them at the view's size.
 */
public class ImageDisplayUtil extends ImageLoader {

	public static void displayBanner(String uri, ImageView imageView, int defaultRes) {
		displayImage(uri, imageView, defaultRes);
	}

	public static void display(String uri, ImageView imageView, int defaultRes, ImageLoadingListener listener) {
		displayImage(uri, imageView, defaultRes, listener);
	}

	public static void displayLocalImage(String uri, ImageAware imageAware, int defaultRes) {
		displayImageAware(uri, imageAware, defaultRes);
	}
}
