/*
 * Lets the user choose part of a picture. configure places a centred frame and the picture under
 * it once the view has a size. The drag and pinch handlers move or scale the picture's on-screen
 * rectangle, and keepFrameCovered pulls it back after each change. The frame rectangle and the
 * picture rectangle, both in view pixels, are the shared state: onDraw paints from them, and
 * getCropImageHD maps the frame back into source pixels using the picture rectangle's ratio to the
 * source size. setDrawable may run before layout, so a pending flag delays placement until
 * onSizeChanged or the next draw.
 */
package com.pelsaria.velnonix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Picture cropper: a frame of the asked proportions stays in the middle, darkened outside, and
 * the picture under it can be moved with one finger and zoomed with two, always covering the
 * frame. {@link #getCropImageHD()} cuts what is inside the frame out of the picture at its full
 * resolution.
 */
public class CropImageView extends View {

    /** The picture being cropped. */
    public Drawable mDrawable;

    /**
     * Where the picture is drawn, in view pixels; its width divided by the source width is the
     * current zoom.
     */
    private final RectF mDrawRect = new RectF();
    /**
     * The crop frame in view pixels, set only by configure and never moved by touch.
     */
    private final RectF mFrameRect = new RectF();
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMaskPath = new Path();
    private final ScaleGestureDetector mScaleDetector;
    private int mCropWidth = 1;
    private int mCropHeight = 1;
    /**
     * Chooses the starting zoom in configure: cover the frame, or fit the whole picture inside the
     * view.
     */
    private boolean mCoverFrame;
    /**
     * Set by setDrawable and onSizeChanged and cleared by configure, so later draws keep the
     * user's moves instead of placing the picture again.
     */
    private boolean mPending;
    /**
     * Average finger position at the previous touch event, from which each drag step is measured.
     */
    private float mLastX, mLastY;
    /**
     * Finger count at the previous event; when it changes, the last position is reset so the
     * average's jump is not taken as a drag.
     */
    private int mLastPointerCount;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaskPaint.setColor(0x99000000);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(0xffffffff);
        // One density unit, so the frame line is about one dp wide on any screen.
        mFramePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * Shows a picture to crop in a frame of cropWidth by cropHeight proportions.
     *
     * @param coverFrame true to start with the picture just covering the frame, false to start
     *                   with the whole picture in sight
     */
    public void setDrawable(Drawable drawable, int cropWidth, int cropHeight, boolean coverFrame) {
        mDrawable = drawable;
        // Both proportions are kept at least 1, so configure never divides by zero.
        mCropWidth = Math.max(1, cropWidth);
        mCropHeight = Math.max(1, cropHeight);
        mCoverFrame = coverFrame;
        mPending = true;
        // Before the first layout the width is 0, so placement waits for onSizeChanged or onDraw,
        // which run configure while mPending is set.
        if (getWidth() > 0) {
            configure();
        }
        invalidate();
    }

    /** Zooms the picture so that its width is the frame's width, centred on the frame. */
    public void setMatchWidth() {
        if (mDrawable != null && !mFrameRect.isEmpty()) {
            // The scale maps the intrinsic width onto the frame width; fit then centres the
            // picture on the frame, and keepFrameCovered corrects only an axis where the picture
            // is at least as large as the frame.
            fit(mFrameRect.width() / mDrawable.getIntrinsicWidth());
        }
    }

    /** Zooms the picture so that its height is the frame's height, centred on the frame. */
    public void setMatchHeight() {
        if (mDrawable != null && !mFrameRect.isEmpty()) {
            fit(mFrameRect.height() / mDrawable.getIntrinsicHeight());
        }
    }

    /** What is inside the frame, cut from the picture at its own resolution. */
    public Bitmap getCropImageHD() {
        if (mDrawable == null || mDrawRect.isEmpty()) {
            return null;
        }
        Bitmap source;
        // A bitmap-backed picture is cut directly. Any other drawable is first drawn at its
        // intrinsic size into a new bitmap, with its bounds saved and restored so the on-screen
        // drawing is unchanged.
        if (mDrawable instanceof BitmapDrawable && ((BitmapDrawable) mDrawable).getBitmap() != null) {
            source = ((BitmapDrawable) mDrawable).getBitmap();
        } else {
            source = Bitmap.createBitmap(Math.max(1, mDrawable.getIntrinsicWidth()),
                    Math.max(1, mDrawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(source);
            Rect bounds = mDrawable.copyBounds();
            mDrawable.setBounds(0, 0, source.getWidth(), source.getHeight());
            mDrawable.draw(canvas);
            mDrawable.setBounds(bounds);
        }
        // Example: a 1000 px source drawn 500 px wide gives scale 0.5. With the frame's left at
        // 100 and the picture's left at 50, x is 50 / 0.5 = 100 source px, and a 300 px frame
        // gives w = 600. Clamping keeps the rectangle inside the source when rounding, or a frame
        // larger than the picture, reaches past an edge.
        float scale = mDrawRect.width() / source.getWidth();
        int x = clamp((int) ((mFrameRect.left - mDrawRect.left) / scale), 0, source.getWidth() - 1);
        int y = clamp((int) ((mFrameRect.top - mDrawRect.top) / scale), 0, source.getHeight() - 1);
        int w = clamp((int) (mFrameRect.width() / scale), 1, source.getWidth() - x);
        int h = clamp((int) (mFrameRect.height() / scale), 1, source.getHeight() - y);
        return Bitmap.createBitmap(source, x, y, w, h);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mDrawable != null) {
            mPending = true;
            configure();
        }
    }

    /** Places the frame in the middle and the picture under it. */
    private void configure() {
        if (!mPending || mDrawable == null || getWidth() == 0) {
            return;
        }
        mPending = false;
        // The margin comes from the width on both axes. Example: a 1000 by 1600 view gives a
        // margin of 100 and room for 800 by 1400. A 3:4 crop gives a frame 800 by 1066.7 at top
        // 266.7. A 1:3 crop would need 2400 px of height, so its height is capped at 1400 and its
        // width becomes 466.7.
        float margin = getWidth() / 10f;
        float maxWidth = getWidth() - 2 * margin;
        float maxHeight = getHeight() - 2 * margin;
        float frameWidth = maxWidth;
        float frameHeight = frameWidth * mCropHeight / mCropWidth;
        if (frameHeight > maxHeight) {
            frameHeight = maxHeight;
            frameWidth = frameHeight * mCropWidth / mCropHeight;
        }
        float left = (getWidth() - frameWidth) / 2;
        float top = (getHeight() - frameHeight) / 2;
        mFrameRect.set(left, top, left + frameWidth, top + frameHeight);
        float intrinsicWidth = Math.max(1, mDrawable.getIntrinsicWidth());
        float intrinsicHeight = Math.max(1, mDrawable.getIntrinsicHeight());
        // coverScale is the smallest zoom at which the picture fills the frame on both axes;
        // fitScale is the largest at which the whole picture fits inside the view.
        float coverScale = Math.max(frameWidth / intrinsicWidth, frameHeight / intrinsicHeight);
        float fitScale = Math.min(getWidth() / intrinsicWidth, getHeight() / intrinsicHeight);
        fit(mCoverFrame ? coverScale : fitScale);
    }

    private void fit(float scale) {
        float width = mDrawable.getIntrinsicWidth() * scale;
        float height = mDrawable.getIntrinsicHeight() * scale;
        // The scaled picture is centred on the frame rather than on the view.
        float left = mFrameRect.centerX() - width / 2;
        float top = mFrameRect.centerY() - height / 2;
        mDrawRect.set(left, top, left + width, top + height);
        keepFrameCovered();
        invalidate();
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (mDrawable == null) {
            return;
        }
        // minScale is the factor at which the picture would exactly cover the frame on its tighter
        // axis. Raising the factor to it means a pinch shrinks the picture only down to that size,
        // and a picture smaller than the frame grows to cover it at the first pinch.
        float minScale = Math.max(mFrameRect.width() / mDrawRect.width(), mFrameRect.height() / mDrawRect.height());
        factor = Math.max(factor, minScale);
        // Each edge's distance from the focus point is multiplied by the factor, so the point
        // under the fingers stays in place.
        mDrawRect.set(focusX - (focusX - mDrawRect.left) * factor, focusY - (focusY - mDrawRect.top) * factor,
                focusX + (mDrawRect.right - focusX) * factor, focusY + (mDrawRect.bottom - focusY) * factor);
        keepFrameCovered();
        invalidate();
    }

    /** Moves the picture back so that no part of the frame is left uncovered. */
    private void keepFrameCovered() {
        float dx = 0, dy = 0;
        // An axis on which the picture is narrower than the frame is left alone; otherwise the
        // edge that has moved inside the frame is pushed back to the frame's edge.
        if (mDrawRect.width() >= mFrameRect.width()) {
            if (mDrawRect.left > mFrameRect.left) {
                dx = mFrameRect.left - mDrawRect.left;
            } else if (mDrawRect.right < mFrameRect.right) {
                dx = mFrameRect.right - mDrawRect.right;
            }
        }
        if (mDrawRect.height() >= mFrameRect.height()) {
            if (mDrawRect.top > mFrameRect.top) {
                dy = mFrameRect.top - mDrawRect.top;
            } else if (mDrawRect.bottom < mFrameRect.bottom) {
                dy = mFrameRect.bottom - mDrawRect.bottom;
            }
        }
        mDrawRect.offset(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDrawable == null) {
            return false;
        }
        // The scale detector sees every event first; the drag below runs only while no pinch is in
        // progress.
        mScaleDetector.onTouchEvent(event);
        int pointerCount = event.getPointerCount();
        float x = 0, y = 0;
        // The drag point is the average of all fingers, so a two-finger move also pans the
        // picture.
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        if (pointerCount != mLastPointerCount || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastX = x;
            mLastY = y;
            mLastPointerCount = pointerCount;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mScaleDetector.isInProgress()) {
            mDrawRect.offset(x - mLastX, y - mLastY);
            keepFrameCovered();
            invalidate();
        }
        // Updated on every event, so the next move is measured from this position.
        mLastX = x;
        mLastY = y;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            mLastPointerCount = 0;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawable == null) {
            return;
        }
        // Runs the delayed placement when setDrawable came before the view had a size; otherwise
        // it returns at once.
        configure();
        // The bounds are cut to whole pixels, so the drawing can sit up to one pixel away from
        // mDrawRect.
        mDrawable.setBounds((int) mDrawRect.left, (int) mDrawRect.top, (int) mDrawRect.right, (int) mDrawRect.bottom);
        mDrawable.draw(canvas);
        mMaskPath.reset();
        // The whole view is added clockwise and the frame counter-clockwise, so under the default
        // winding fill the frame is a hole and only the area around it is darkened.
        mMaskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mMaskPath.addRect(mFrameRect, Path.Direction.CCW);
        canvas.drawPath(mMaskPath, mMaskPaint);
        canvas.drawRect(mFrameRect, mFramePaint);
    }
}
