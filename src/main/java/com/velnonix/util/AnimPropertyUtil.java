/*
 * Each method returns a PropertyValuesHolder that animates one View float property, by name,
 * between two values; several can run together in one ObjectAnimator.
 */
package com.velnonix.util;

import android.animation.PropertyValuesHolder;

/**
 * Float property animations of a view's rotation and translation, for
 * ObjectAnimator.ofPropertyValuesHolder.
 */
public class AnimPropertyUtil {

	/**
	 * Degrees about the view's pivot.
	 */
	public static PropertyValuesHolder rotation(float from, float to) {
		return PropertyValuesHolder.ofFloat("rotation", from, to);
	}

	public static PropertyValuesHolder translationX(float from, float to) {
		return PropertyValuesHolder.ofFloat("translationX", from, to);
	}

	public static PropertyValuesHolder translationY(float from, float to) {
		return PropertyValuesHolder.ofFloat("translationY", from, to);
	}
}
