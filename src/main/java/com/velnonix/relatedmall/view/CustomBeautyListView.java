/*
 * A ListView that measures itself at the full height of all its rows and refuses every touch
 * event, so it works as a static, non-scrolling block inside another layout.
 */
package com.velnonix.relatedmall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomBeautyListView extends ListView {

	public CustomBeautyListView(Context context) {
		super(context);
	}

	public CustomBeautyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomBeautyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Expand to full content height so the list can sit inside a scrolling parent
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's size bits. With
		// AT_MOST, ListView sums the heights of all its rows instead of measuring only what fits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false without calling super means neither the list nor its rows ever see the
		// touch, so rows can't be tapped or scrolled here. The event is left unconsumed for the
		// parent to handle.
		return false;
	}

}
