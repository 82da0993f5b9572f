/*
 * Places each child's centre on a quarter circle around an origin near the bottom-right corner.
 * onMeasure asks for the fixed 144 dp radius plus the largest child side. onLayout spreads the
 * centres from straight left (180°) to straight up (270°), shrinking the radius when the layout is
 * too small.
 */
package com.velnonix.view.arcview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (the items of a floating menu) out evenly on a quarter circle around its
 * bottom-right corner, from the left end of the arc up to its top end.
 */
public class ArcLayout extends ViewGroup {

    private final int mRadius;

    public ArcLayout(Context context) {
        this(context, null);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 144,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childSize = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            childSize = Math.max(childSize, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        // Half a child sticks out past each end of the arc, so the size is radius plus one child.
        // For example, 144 dp with a 48 dp child wants 192 dp before padding.
        int wanted = mRadius + childSize;
        setMeasuredDimension(
                resolveSize(wanted + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(wanted + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int childSize = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            childSize = Math.max(childSize, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        // The origin is where a child's centre would sit if tucked into the bottom-right corner
        // inside the padding.
        int originX = r - l - getPaddingRight() - childSize / 2;
        int originY = b - t - getPaddingBottom() - childSize / 2;
        // The radius is reduced so the leftmost and topmost children keep half their size inside
        // the left and top padding. For example, originX 300, originY 400, no padding and a 60 px
        // child give min(300, 400) − 30 = 270, then the smaller of that and mRadius.
        int radius = Math.min(mRadius, Math.min(originX - getPaddingLeft(), originY - getPaddingTop()) - childSize / 2);
        // A layout too small for even half a child gives a negative value; clamping to 0 stacks
        // every child on the origin.
        radius = Math.max(radius, 0);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // A lone child goes on the diagonal at 225°. With n children the angles step by
            // 90/(n−1), so 3 children land at 180°, 225° and 270°.
            double degrees = count == 1 ? 225 : 180 + 90.0 * i / (count - 1);
            double angle = Math.toRadians(degrees);
            int cx = originX + (int) Math.round(radius * Math.cos(angle));
            int cy = originY + (int) Math.round(radius * Math.sin(angle));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
        }
    }
}
