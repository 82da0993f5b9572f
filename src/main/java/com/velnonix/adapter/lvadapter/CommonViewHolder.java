package com.velnonix.adapter.lvadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The holder of one list row: it keeps the row's view and caches the child views looked up by id,
 * so a recycled row finds its views without searching the tree again. It is stored as the row's
 * tag.
 */
public class CommonViewHolder {

    private final SparseArray<View> mViews;
    private final View mConvertView;

    public CommonViewHolder(View itemView) {
        mConvertView = itemView;
        mViews = new SparseArray<View>();
        mConvertView.setTag(this);
    }

    /**
     * Returns the holder of a recycled row, or inflates layoutId into a new row when there is
     * none.
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new CommonViewHolder(itemView);
        }
        return (CommonViewHolder) convertView.getTag();
    }

    /**
     * The child view with this id, found once and then taken from the cache.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Same as getView, returning a plain View.
     */
    public View findViewById(int viewId) {
        return getView(viewId);
    }

    public View getConvertView() {
        return mConvertView;
    }
}
