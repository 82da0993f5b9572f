/*
 * init must run once, before any display call, because the Universal Image Loader singleton
 * refuses to display before it is configured. Each display overload builds fresh options from its
 * resource argument through options() and passes them to that singleton. The many named variants
 * add nothing of their own: each one forwards to displayImage with the same options.
 */
package com.velnonix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velnonix.app.AppConfig;

import java.io.File;

/**
 * The app's image display, handed on to Universal Image Loader. A URI may be http(s), "file://"
 * or any other scheme UIL knows. The int argument is a drawable or color resource shown while
 * loading, for an empty URI and on failure. Images are cached in memory and on disk; with
 * external storage mounted the disk cache is AppConfig.imgCachePath on it.
 */
public class ImageLoader {

	public static void init(Context context) {
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options(0));
		// Without mounted storage, UIL's own default disk cache is kept.
		if (ImageSaver.isSdCardMounted()) {
			// Because the path is joined with plain string concatenation, imgCachePath must begin
			// with a separator. UnlimitedDiskCache never evicts files, so the folder grows until
			// it is cleared.
			builder.diskCache(new UnlimitedDiskCache(new File(Environment.getExternalStorageDirectory() + AppConfig.imgCachePath)));
		}
		// A second init is ignored by UIL, so the first configuration stays in effect.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(builder.build());
	}

	private static DisplayImageOptions options(int defaultRes) {
		// RGB_565 uses 2 bytes per pixel, so a 1000x1000 image takes 2 MB instead of 4 MB, but it
		// has no alpha channel and transparent areas are lost.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public static void displayImage(String uri, ImageView imageView, int defaultRes) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView, options(defaultRes));
	}

	public static void displayImage(String uri, ImageView imageView, int defaultRes, ImageLoadingListener listener) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView, options(defaultRes), listener);
	}

	/** For ImageAware wrappers that load local files at the view's own size. */
	public static void displayImageAware(String uri, ImageAware imageAware, int defaultRes) {
		// The ImageAware decides the target size and receives the bitmap in place of an ImageView.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageAware, options(defaultRes));
	}

	public static void display(String uri, ImageView imageView, int defaultRes) {
		displayImage(uri, imageView, defaultRes);
	}

	public static void displayAvatar(String uri, ImageView imageView, int defaultRes) {
		displayImage(uri, imageView, defaultRes);
	}

	public static void displayHeadImage(String uri, ImageView imageView, int defaultRes) {
		displayImage(uri, imageView, defaultRes);
	}

	public static void displayPhoto(String uri, ImageView imageView, int defaultRes) {
		displayImage(uri, imageView, defaultRes);
	}

	/**
	 * Applies no circular shaping of its own; the image is shown exactly as displayImage shows it.
	 */
	public static void displayCircleImage(String uri, ImageView imageView, int defaultRes) {
		displayImage(uri, imageView, defaultRes);
	}

	public static void displayContentImage(String uri, ImageView imageView, int defaultRes) {
		displayImage(uri, imageView, defaultRes);
	}

	public static void displayBigImage(String uri, ImageView imageView, int defaultRes) {
		displayImage(uri, imageView, defaultRes);
	}

	public static void displayPic(String uri, ImageView imageView, int defaultRes) {
		displayImage(uri, imageView, defaultRes);
	}

	public static void displayThumbnail(String uri, ImageView imageView, int defaultRes) {
		displayImage(uri, imageView, defaultRes);
	}

	/** An empty URI shows just the resource. */
	public static void displayLocalImage(String uri, ImageView imageView, int defaultRes) {
		displayImage(uri, imageView, defaultRes);
	}

	public static void displayDrawable(String uri, ImageView imageView, int defaultRes) {
		displayImage(uri, imageView, defaultRes);
	}

	/**
	 * The load and loadX variants below also display into the view, just like displayImage.
	 */
	public static void load(String uri, ImageView imageView, int defaultRes) {
		displayImage(uri, imageView, defaultRes);
	}

	public static void loadImage(String uri, ImageView imageView, int defaultRes) {
		displayImage(uri, imageView, defaultRes);
	}

	public static void loadAvatar(String uri, ImageView imageView, int defaultRes) {
		displayImage(uri, imageView, defaultRes);
	}

	public static void loadPic(String uri, ImageView imageView, int defaultRes) {
		displayImage(uri, imageView, defaultRes);
	}
}
