package com.velnonix.onebuy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pelsaria.velnonix.view.ShufflingView;

import java.util.List;

/**
 * The auto-turning banner of {@link ShufflingView} on a one-buy item's page, showing the
 * item's pictures.
 */
public class OneBuyShufflingDetailView extends ShufflingView {

    public OneBuyShufflingDetailView(Context context) {
        super(context);
    }

    public OneBuyShufflingDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Context context, List<String> urls) {
        showImages(urls);
    }
}
