/*
 * Keeps one boolean, mToggleOn, which both the click handler and the two setters change, and each
 * change calls invalidate so that onDraw repaints the track color and moves the spot to the
 * matching end. Only the click path tells the listener, so setting the state from data does not
 * come back as a user change.
 */
package com.velnonix.onebuy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round spot. A tap flips it and tells the
 * {@link OnToggleChanged}; {@link #setToggleOn()} and {@link #setToggleOff()} only set it.
 */
public class ToggleButton extends View {

    /** Told of the new state after a tap. */
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    /**
     * Shared by the track and the spot, so onDraw sets its color just before drawing each shape.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mToggleOn;
    private OnToggleChanged mListener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so that taps reach the click listener set below.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mToggleOn = !mToggleOn;
                invalidate();
                if (mListener != null) {
                    mListener.onToggle(mToggleOn);
                }
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    public void setToggleOn() {
        mToggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        mToggleOn = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 50 by 30 dp; resolveSize keeps that within an AT_MOST limit and takes an
        // EXACTLY size as given, so a layout can still stretch the view.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // Half the height, so the track ends are full semicircles and the spot is centred
        // vertically.
        float radius = height / 2;
        mRect.set(0, 0, getWidth(), height);
        mPaint.setColor(mToggleOn ? 0xff4ebb7f : 0xffdadbda);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The spot's centre sits one radius in from the right end when on and from the left end
        // when off; in a 150 by 90 px view the radius is 45, so the centre is at x 105 or x 45.
        float spotX = mToggleOn ? getWidth() - radius : radius;
        mPaint.setColor(0xffffffff);
        // Smaller than the track's radius by height/15 so that a rim of track shows around it; at
        // 90 px height that is 45 - 6 = 39 px.
        canvas.drawCircle(spotX, radius, radius - height / 15, mPaint);
    }
}
