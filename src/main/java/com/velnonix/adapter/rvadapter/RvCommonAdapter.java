package com.velnonix.adapter.rvadapter;

import android.content.Context;

import java.util.List;

/**
 * RecyclerView adapter with a single item layout: subclasses give the layout to the constructor
 * and bind each item in convert.
 */
public abstract class RvCommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public RvCommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T item, int position) {
                RvCommonAdapter.this.convert(holder, item, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T item, int position);
}
