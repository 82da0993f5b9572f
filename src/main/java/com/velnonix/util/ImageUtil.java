package com.velnonix.util;

import android.widget.ImageView;

/**
 * ImageLoader's load calls under a second name, plus a head-image load.
 */
public class ImageUtil extends ImageLoader {

	public static void loadHeadImage(String uri, ImageView imageView, int defaultRes) {
		displayImage(uri, imageView, defaultRes);
	}
}
