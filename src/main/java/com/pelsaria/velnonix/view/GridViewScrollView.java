package com.pelsaria.velnonix.view;

import android.content.Context;
import android.util.AttributeSet;

import com.velnonix.view.CustomGridView;

/**
 * Grid as tall as all its rows, inside a scrolling page; the same as {@link CustomGridView}.
 */
public class GridViewScrollView extends CustomGridView {

    public GridViewScrollView(Context context) {
        super(context);
    }

    public GridViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
