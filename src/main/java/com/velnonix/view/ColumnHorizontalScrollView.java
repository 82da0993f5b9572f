package com.velnonix.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * Horizontal strip of column tabs that shows a shade at its left edge while columns are hidden
 * on the left, and one at its right edge while columns are hidden on the right.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private Activity activity;
    private View ll_content;
    private ImageView leftImage;
    private ImageView rightImage;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shades follow the strip's own width, so screenWidth, more (the "more columns" button)
     * and column (the container) need no measuring here.
     *
     * @param content    the row holding the column tabs
     * @param shadeLeft  the left shade
     * @param shadeRight the right shade
     */
    public void setParam(Activity activity, int screenWidth, View content, ImageView shadeLeft,
                         ImageView shadeRight, View more, View column) {
        this.activity = activity;
        this.ll_content = content;
        this.leftImage = shadeLeft;
        this.rightImage = shadeRight;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        shade(l);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        shade(getScrollX());
    }

    private void shade(int scrollX) {
        if (activity == null || activity.isFinishing() || ll_content == null
                || leftImage == null || rightImage == null) {
            return;
        }
        // Everything fits: no shade at all.
        if (ll_content.getWidth() <= getWidth()) {
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
            return;
        }
        leftImage.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
        rightImage.setVisibility(scrollX + getWidth() < ll_content.getWidth() ? View.VISIBLE : View.GONE);
    }
}
