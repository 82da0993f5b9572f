package com.xiangqi.face;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.opencv.core.Rect;

/**
 * Stand-in for the xiangqi face detection library, which no registry serves: outlines a face's
 * rectangle on a photo, with lines of the given width in pixels. It draws on the bitmap itself
 * when that is mutable, else on a copy, and answers the bitmap drawn on.
 */
public class FaceRectDrawer {

    public static Bitmap drawRect(Bitmap bitmap, Rect rect, int lineWidth) {
        Bitmap target = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(lineWidth);
        new Canvas(target).drawRect(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height, paint);
        return target;
    }
}
