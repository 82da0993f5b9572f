package com.velnonix.view.scrollable;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Knows the scrolling view of the page currently shown under a {@link ScrollableLayout}, so that
 * the layout can tell whether that view is at its top.
 */
public class ScrollableHelper {

    /** A page (usually a fragment) that shows a scrolling view. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrentContainer = container;
    }

    /** Same as {@link #setCurrentScrollableContainer(ScrollableContainer)}. */
    public void setScrollableContainer(ScrollableContainer container) {
        setCurrentScrollableContainer(container);
    }

    private View getScrollableView() {
        return mCurrentContainer == null ? null : mCurrentContainer.getScrollableView();
    }

    /** True when the current page's view shows its very top (or there is none). */
    boolean isTop() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    /** Scrolls the current page's view back to its top. */
    public void resetScroll() {
        View view = getScrollableView();
        if (view instanceof AbsListView) {
            ((AbsListView) view).setSelection(0);
        } else if (view instanceof ScrollView) {
            view.scrollTo(0, 0);
        } else if (view instanceof android.support.v7.widget.RecyclerView) {
            ((android.support.v7.widget.RecyclerView) view).scrollToPosition(0);
        } else if (view != null) {
            view.scrollTo(0, 0);
        }
    }
}
