package com.velnonix.pullandsidesliplistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's slide menu: its background, its icon and its width in pixels.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private Drawable background;
    private Drawable icon;
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    /** A drawable or a color resource. */
    public void setBackground(int resId) {
        background = mContext.getResources().getDrawable(resId);
    }

    public void setIcon(int resId) {
        icon = mContext.getResources().getDrawable(resId);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    Drawable getBackground() {
        return background;
    }

    Drawable getIcon() {
        return icon;
    }

    int getWidth() {
        return width;
    }
}
