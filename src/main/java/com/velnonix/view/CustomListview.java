package com.velnonix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List that is as tall as all its rows, for use inside a scroll view.
 */
public class CustomListview extends ListView {

    public CustomListview(Context context) {
        super(context);
    }

    public CustomListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
