package com.velnonix.adapter.lvadapter;

/**
 * One row type of a MultiItemTypeAdapter: its layout, which items it draws and how it binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(CommonViewHolder holder, T item, int position);
}
