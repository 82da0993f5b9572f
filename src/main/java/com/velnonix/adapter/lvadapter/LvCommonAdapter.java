package com.velnonix.adapter.lvadapter;

import android.content.Context;

import java.util.List;

/**
 * ListView adapter with a single row layout: subclasses give the layout to the constructor and
 * bind each item in convert.
 */
public abstract class LvCommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public LvCommonAdapter(Context context, final int layoutId, List<T> datas) {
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
            public void convert(CommonViewHolder holder, T item, int position) {
                LvCommonAdapter.this.convert(holder, item, position);
            }
        });
    }

    protected abstract void convert(CommonViewHolder holder, T item, int position);
}
