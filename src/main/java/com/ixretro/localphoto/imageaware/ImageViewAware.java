/*
 * Adapts an ImageView to Universal Image Loader's ImageAware, so the loader can size, identify and
 * fill the view without holding it strongly. Every method reads the view through a WeakReference.
 * Once the view is collected, the size getters return 0, getScaleType returns null and both
 * setters return false. Bitmaps go through BitmapProcessor with the image URI before they are
 * shown.
 */
package com.ixretro.localphoto.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixretro.localphoto.util.BitmapProcessor;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.utils.L;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class ImageViewAware implements ImageAware {

	/**
	 * Stays null when the boolean constructor is called directly; it is passed to
	 * BitmapProcessor.process for every bitmap set.
	 */
	private String imageUri;

	@Override
	public View getWrappedView() {
		return getImageView();
	}

	protected Reference<ImageView> viewReference;
	protected boolean checkActualSize;

	/**
	 * This constructor always sets checkActualSize to true.
	 */
	public ImageViewAware(ImageView imageView, String imageUri) {
		this(imageView, true);
		this.imageUri = imageUri;
	}

	public ImageViewAware(ImageView imageView, boolean checkActualSize) {
		this.viewReference = new WeakReference<ImageView>(imageView);
		this.checkActualSize = checkActualSize;
	}

	@Override
	public int getWidth() {
		// The width is chosen in this order: the measured width, if checkActualSize is set and the
		// layout width is not WRAP_CONTENT; then a positive layout width; then mMaxWidth. Example:
		// MATCH_PARENT before layout gives a measured 0 and a layout value of -1, so mMaxWidth
		// decides, and an unset maximum gives 0.
		ImageView imageView = viewReference.get();
		int width = 0;
		if (imageView != null) {

			final ViewGroup.LayoutParams params = imageView.getLayoutParams();
			if (checkActualSize && params != null
					&& params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
				width = imageView.getWidth(); // Get actual image width
			}
			if (width <= 0 && params != null)
				width = params.width; // Get layout width parameter
			if (width <= 0)
				width = readMaxDimension(imageView, "mMaxWidth"); // Check
																	// maxWidth
																	// parameter
		}
		return width;
	}

	@Override
	public int getHeight() {
		// Uses the same order as getWidth, with the heights and mMaxHeight.
		ImageView imageView = viewReference.get();
		int height = 0;
		if (imageView != null) {
			final ViewGroup.LayoutParams params = imageView.getLayoutParams();
			if (checkActualSize && params != null
					&& params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
				height = imageView.getHeight(); // Get actual image height
			}
			if (height <= 0 && params != null)
				height = params.height; // Get layout height parameter
			if (height <= 0)
				height = readMaxDimension(imageView, "mMaxHeight"); // Check
																	// maxHeight
																	// parameter
		}
		return height;
	}

	@Override
	public ViewScaleType getScaleType() {
		ImageView imageView = viewReference.get();
		return imageView != null ? ViewScaleType.fromImageView(imageView)
				: null;
	}

	public ImageView getImageView() {
		return viewReference.get();
	}

	@Override
	public boolean isCollected() {
		return viewReference.get() == null;
	}

	@Override
	public int getId() {
		ImageView imageView = viewReference.get();
		// After the view is collected, this object's own identity hash is used, so the id no
		// longer equals the one the view gave.
		return imageView == null ? super.hashCode() : imageView.hashCode();
	}

	/**
	 * 获取该imageview中的mMaxWidth或者mMaxHeight值
	 * */
	private static int readMaxDimension(Object container, String fieldName) {
		try {
			// Reads the private ImageView field by reflection; a missing field or any other
			// failure is logged and gives 0. A value of 0 or less, or equal to Integer.MAX_VALUE,
			// also gives 0, so callers read 0 as no known size.
			Field f = ImageView.class.getDeclaredField(fieldName);
			f.setAccessible(true);
			int fieldValue = (Integer) f.get(container);
			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
				return fieldValue;
			}
		} catch (Exception e) {
			L.e(e);
		}
		return 0;
	}

	@Override
	public boolean setImageDrawable(Drawable drawable) {
		ImageView imageView = viewReference.get();
		if (imageView != null) {
			imageView.setImageDrawable(drawable);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean setImageBitmap(Bitmap bitmap) {
		ImageView imageView = viewReference.get();
		if (imageView != null) {
			// The view shows whatever BitmapProcessor.process returns for this bitmap and
			// imageUri.
			imageView.setImageBitmap(BitmapProcessor.process(bitmap, imageUri));
			return true;
		}
		return false;
	}
}
