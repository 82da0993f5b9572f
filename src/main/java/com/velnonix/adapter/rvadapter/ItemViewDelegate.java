package com.velnonix.adapter.rvadapter;

/**
 * One item type of a RecyclerView MultiItemTypeAdapter: its layout, which items it draws and how
 * it binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);
}
