package com.velnonix.pullandsidesliplistview;

/**
 * Fills the menu that a row of a {@link SwipeMenuListView} shows when slid to the left.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
