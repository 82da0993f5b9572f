package com.velnonix.onebuy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pelsaria.velnonix.view.ShufflingView;
import com.velnonix.onebuy.bean.BuyAds;

import java.util.ArrayList;
import java.util.List;

/**
 * The auto-turning banner of {@link ShufflingView} on the one-buy home page, showing the
 * one-buy ads' pictures.
 */
public class OneBuyShufflingView extends ShufflingView {

    public OneBuyShufflingView(Context context) {
        super(context);
    }

    public OneBuyShufflingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Context context, List<BuyAds> ads) {
        List<String> urls = new ArrayList<String>();
        for (BuyAds ad : ads) {
            urls.add(ad.getImgUrl());
        }
        showImages(urls);
    }
}
