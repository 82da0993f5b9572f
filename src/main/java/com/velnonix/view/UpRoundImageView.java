/*
 * Clips the image to a rectangle whose top-left and top-right corners are rounded by a fixed 5 dp
 * radius. Each onDraw rebuilds the clip from the current size, lets ImageView draw inside it, then
 * restores the canvas.
 */
package com.velnonix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Image whose two upper corners are rounded (the lower ones stay square), for the top of cards.
 */
public class UpRoundImageView extends ImageView {

    private final float mRadius;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public UpRoundImageView(Context context) {
        this(context, null);
    }

    public UpRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the first two corners are rounded.
        mPath.addRoundRect(mRect, new float[]{mRadius, mRadius, mRadius, mRadius, 0, 0, 0, 0},
                Path.Direction.CW);
        // Saving before the clip and restoring after super.onDraw keeps the clip from affecting
        // anything drawn later on this canvas.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
