package com.velnonix.pullandsidesliplistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row of a {@link SwipeMenuListView} shows when slid to the left, in order; the
 * index of a button is its place in this menu.
 */
public class SwipeMenu {

    private final Context mContext;
    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    SwipeMenu(Context context) {
        mContext = context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    Context getContext() {
        return mContext;
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
