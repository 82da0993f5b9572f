package com.velnonix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.opencv.core.Rect;

/**
 * Draws the face-value texts of the face-score screen onto the photo: a score label just above a
 * detected face, or the result text across the bottom of the picture. The bitmap passed in must
 * be mutable; it is drawn on and returned.
 */
public class FaceValueOverlay {

	/** Draws the label above the face's rectangle (inside the picture when the face is at the top). */
	public static void drawLabel(Context context, Bitmap bitmap, TextView label, Rect face) {
		measure(label, bitmap.getWidth());
		int top = Math.max(0, face.y - label.getHeight());
		draw(bitmap, label, face.x, top);
	}

	/** Draws the text view centred across the bottom of the picture. */
	public static Bitmap drawValue(Context context, Bitmap bitmap, TextView text) {
		measure(text, bitmap.getWidth());
		draw(bitmap, text, (bitmap.getWidth() - text.getWidth()) / 2, bitmap.getHeight() - text.getHeight());
		return bitmap;
	}

	public static Bitmap captureWithLabel(Context context, Bitmap bitmap, TextView text) {
		return drawValue(context, bitmap, text);
	}

	/**
	 * A view not laid out yet (made in code, not shown) is laid out at its wrapped size, at most
	 * maxWidth wide; a view on screen keeps its size.
	 */
	private static void measure(TextView view, int maxWidth) {
		if (view.getWidth() > 0) {
			return;
		}
		view.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	}

	private static void draw(Bitmap bitmap, View view, int left, int top) {
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(left, top);
		view.draw(canvas);
	}
}
