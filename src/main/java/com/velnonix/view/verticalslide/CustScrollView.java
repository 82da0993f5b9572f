package com.velnonix.view.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view on the upper page of a two-page detail screen: scrolled to its bottom, a drag
 * upwards is left to the parent so that the page slides on to the lower page.
 */
public class CustScrollView extends ScrollView {

    private float mDownY;

    public CustScrollView(Context context) {
        super(context);
    }

    public CustScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                boolean atBottom = getChildCount() == 0
                        || getScrollY() + getHeight() >= getChildAt(0).getMeasuredHeight();
                getParent().requestDisallowInterceptTouchEvent(!(atBottom && ev.getY() < mDownY));
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
