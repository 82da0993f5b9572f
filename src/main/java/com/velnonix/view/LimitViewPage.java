/*
 * A ViewPager in which touch paging depends on isCanScroll. The flag starts false and no shown
 * code changes it, so both touch handlers return false: swipes neither move pages nor get
 * intercepted. setCurrentItem still changes pages from code.
 */
package com.velnonix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 限制viewpager滚动
 * 
 */
public class LimitViewPage extends ViewPager {
	private boolean isCanScroll = false;

	public LimitViewPage(Context context) {
		super(context);
	}

	public LimitViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		// When disabled, returning false reports that the touch was not consumed, so dragging does
		// not page.
		if (isCanScroll) {
			return super.onTouchEvent(arg0);
		} else {
			return false;
		}
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		// Returning false leaves touch events to the child views instead of taking them for
		// paging.
		if (isCanScroll) {
			return super.onInterceptTouchEvent(arg0);
		} else {
			return false;
		}
	}
}
