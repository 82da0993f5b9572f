/*
 * Draws a custom toggle. CompoundButton keeps the checked state and flips it on click, and onDraw
 * paints the track and knob from that state. The default check mark and background are removed, so
 * only this drawing shows.
 */
package com.pelsaria.velnonix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * On/off switch of the settings page, drawn as a rounded track with a round knob; a tap flips
 * it (its checked state).
 */
public class SwitchButton extends CompoundButton {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 50 by 30 dp; resolveSize lets an exact or smaller limit from the parent win.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2;
        mRect.set(0, 0, getWidth(), height);
        mPaint.setColor(isChecked() ? 0xffff507f : 0xffdadbda);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(0xffffffff);
        // The knob sits at the right end when checked and at the left when not. Its radius is the
        // track's radius less one fifteenth of the height: 30 px tall gives 15 and 13.
        canvas.drawCircle(isChecked() ? getWidth() - radius : radius, radius, radius - height / 15, mPaint);
    }
}
