/*
 * One touch handler serves two gestures. A touch begins in onDown, which records where it started,
 * finds the row under it, and may swallow the whole touch to close an open menu. The first move
 * past the touch slop then fixes the gesture as either a sideways swipe of that row or a vertical
 * drag, and the up event either snaps the row open or shut, or settles the header and footer.
 * MenuAdapter wraps the caller's adapter so that every row becomes a SwipeMenuLayout, and
 * mRefreshing and mLoading allow only one refresh and one load-more at a time until stopRefresh
 * and stopLoadMore clear them.
 */
package com.velnonix.pullandsidesliplistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.velnonix.pulltorefreshview.LoadingLayout;

/**
 * List whose rows slide left to show a menu (made by a {@link SwipeMenuCreator}); a tap on a
 * menu button calls the {@link OnMenuItemClickListener} with the row's position in the adapter,
 * the menu and the button's index. It also refreshes when pulled down at the top (the refresh
 * header is always the list's first row, so item clicks count from 1) and loads more when
 * pulled up at, or scrolled to, its end.
 */
public class SwipeMenuListView extends ListView {

    /** Told of a finished pull down (refresh) and of a load-more at the end. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Return false to have the menu close after the tap. */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Divides finger travel, so a 90 px drag grows the header or footer by 50 px.
     */
    private static final float FRICTION = 1.8f;
    /**
     * Gesture states: none until the slop is passed, a sideways swipe, a vertical drag, or ignored
     * to the end after closing a menu.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_VERTICAL = 2;
    private static final int TOUCH_IGNORE = 3;

    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private final int mTouchSlop;
    /**
     * Pull to refresh starts on; load-more starts off until it is enabled.
     */
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mRefreshing;
    private boolean mLoading;
    private IXListViewListener mListViewListener;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    private int mTouchState;
    private float mDownX, mDownY, mLastY;
    /**
     * mTouchView is the row under the current touch and mOpenView the row whose menu was last left
     * open; mSwipeStart is the touched row's scrollX at the down event, so a drag carries on from
     * a half-open menu.
     */
    private SwipeMenuLayout mTouchView;
    private SwipeMenuLayout mOpenView;
    private int mSwipeStart;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new LoadingLayout(context, true);
        mFooter = new LoadingLayout(context, false);
        // Added before any adapter is set, so the header is position 0 and the footer comes last;
        // neither can be selected.
        addHeaderView(mHeader, null, false);
        addFooterView(mFooter, null, false);
        // Set on the superclass so that end-of-list detection is the list's own scroll listener.
        super.setOnScrollListener(mScrollListener);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (!enable) {
            mHeader.setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (!enable) {
            mFooter.setVisibleHeight(0);
        }
    }

    public void stopRefresh() {
        // To be called once the onRefresh work is done; until then, startRefresh does nothing and
        // pulling the header has no effect.
        mRefreshing = false;
        mHeader.setState(LoadingLayout.STATE_PULL);
        mHeader.setVisibleHeight(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.setState(LoadingLayout.STATE_PULL);
        mFooter.setVisibleHeight(0);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Wrapped so that every row comes back inside a SwipeMenuLayout with its menu; null clears
        // the adapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private final AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A scroll that comes to rest at the end starts a load-more, which startLoadMore
            // ignores when it is disabled or already running.
            if (scrollState == SCROLL_STATE_IDLE && isAtEnd()) {
                startLoadMore();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    private boolean isAtEnd() {
        // True once the last data row shows: with 1 header, 10 items and 1 footer, getCount is 12,
        // so the end is reached when position 10 is visible.
        return getAdapter() != null && !getAdapter().isEmpty()
                && getLastVisiblePosition() >= getCount() - getFooterViewsCount() - 1;
    }

    private void startRefresh() {
        // Stops a refresh from starting twice before stopRefresh.
        if (mRefreshing || !mPullRefreshEnable) {
            return;
        }
        mRefreshing = true;
        mHeader.setState(LoadingLayout.STATE_REFRESHING);
        // Held open at full content height while the refresh runs.
        mHeader.setVisibleHeight(mHeader.getContentHeight());
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (mLoading || !mPullLoadEnable) {
            return;
        }
        mLoading = true;
        mFooter.setState(LoadingLayout.STATE_REFRESHING);
        mFooter.setVisibleHeight(mFooter.getContentHeight());
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onDown(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes a sideways drag away from a clickable view inside the row.
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // The same test as in onTouchEvent: past the slop, more sideways than vertical, on
                // a row that has a menu. Intercepting here sends the rest of the gesture to
                // onTouchEvent.
                if (mTouchState == TOUCH_NONE && mTouchView != null && mTouchView.getMenuWidth() > 0
                        && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mTouchState = TOUCH_SWIPE;
                    // Stops a scrolling parent from taking the gesture over.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** Notes where a touch starts; returns true when it only closes an open menu. */
    private boolean onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = mLastY = ev.getY();
        mTouchState = TOUCH_NONE;
        // The row under the finger; a header, a footer or empty space gives a null mTouchView, so
        // no swipe can start there.
        int position = pointToPosition((int) mDownX, (int) mDownY);
        View child = getChildAt(position - getFirstVisiblePosition());
        mTouchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        if (mOpenView != null && mOpenView.isOpen()) {
            // A touch while a menu is open only closes it, unless it lands on that menu.
            if (mTouchView != mOpenView || mDownX < mOpenView.getWidth() - mOpenView.getScrollX()) {
                mOpenView.smoothClose();
                mOpenView = null;
                // Ignored for the rest of the gesture, so the closing touch neither clicks a row
                // nor scrolls the list.
                mTouchState = TOUCH_IGNORE;
                // Returning true here sends this down event on to onTouchEvent, which consumes it.
                return true;
            }
        }
        if (mTouchView != null) {
            mSwipeStart = mTouchView.getScrollX();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mTouchState == TOUCH_IGNORE) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                if (mTouchState == TOUCH_IGNORE) {
                    return true;
                }
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (mTouchState == TOUCH_NONE) {
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)
                            && mTouchView != null && mTouchView.getMenuWidth() > 0) {
                        mTouchState = TOUCH_SWIPE;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // The list gets a cancel so that any row press or scroll it had started is
                        // dropped before the swipe takes over.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    } else if (Math.abs(dy) > mTouchSlop) {
                        // A vertical move past the slop rules out a swipe for the rest of the
                        // gesture.
                        mTouchState = TOUCH_VERTICAL;
                    }
                }
                if (mTouchState == TOUCH_SWIPE) {
                    // Dragging left makes dx negative and opens more of the menu: a start of 0 and
                    // a dx of -80 scroll the row to 80, clamped by swipe.
                    mTouchView.swipe(mSwipeStart - (int) dx);
                    return true;
                }
                if (mTouchState == TOUCH_VERTICAL) {
                    // Each move adds only the change since the previous one, divided by FRICTION.
                    float delta = (ev.getY() - mLastY) / FRICTION;
                    mLastY = ev.getY();
                    // The header grows only at the top, and only while it is pulled down or
                    // already showing, so pushing back up shrinks it before the list itself
                    // scrolls.
                    if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
                            && (mHeader.getVisibleHeight() > 0 || delta > 0)) {
                        mHeader.setVisibleHeight(mHeader.getVisibleHeight() + (int) delta);
                        // Switches to RELEASE once the full content shows, meaning that lifting
                        // the finger now starts a refresh.
                        mHeader.setState(mHeader.getVisibleHeight() >= mHeader.getContentHeight()
                                ? LoadingLayout.STATE_RELEASE : LoadingLayout.STATE_PULL);
                        // Keeps the list pinned at the top while the header grows.
                        setSelection(0);
                        return true;
                    }
                    if (mPullLoadEnable && !mLoading && isAtEnd()
                            && (mFooter.getVisibleHeight() > 0 || delta < 0)) {
                        // Delta is negative when pulling up, so subtracting it makes the footer
                        // grow.
                        mFooter.setVisibleHeight(mFooter.getVisibleHeight() - (int) delta);
                        mFooter.setState(mFooter.getVisibleHeight() >= mFooter.getContentHeight()
                                ? LoadingLayout.STATE_RELEASE : LoadingLayout.STATE_PULL);
                        // Keeps the growing footer in view.
                        setSelection(getCount() - 1);
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Read and reset first, so the next gesture always starts from none, even when
                // this up is swallowed.
                int state = mTouchState;
                mTouchState = TOUCH_NONE;
                if (state == TOUCH_IGNORE) {
                    return true;
                }
                if (state == TOUCH_SWIPE) {
                    // Snaps open when more than half the menu shows: with a 200 px menu, 101 px
                    // opens and 100 px closes.
                    if (mTouchView.getScrollX() > mTouchView.getMenuWidth() / 2) {
                        mTouchView.smoothOpen();
                        // Remembered so that the next touch elsewhere closes it.
                        mOpenView = mTouchView;
                    } else {
                        mTouchView.smoothClose();
                    }
                    return true;
                }
                if (!mRefreshing && mHeader.getVisibleHeight() > 0) {
                    // A header pulled to full height starts the refresh; a shorter one folds back
                    // without calling the listener.
                    if (mHeader.getVisibleHeight() >= mHeader.getContentHeight()) {
                        startRefresh();
                    } else {
                        mHeader.setVisibleHeight(0);
                    }
                }
                if (!mLoading && mFooter.getVisibleHeight() > 0) {
                    if (mFooter.getVisibleHeight() >= mFooter.getContentHeight()) {
                        startLoadMore();
                    } else {
                        mFooter.setVisibleHeight(0);
                    }
                }
                break;
            }
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Wraps each row of the caller's adapter together with its menu. */
    private class MenuAdapter implements WrapperListAdapter, SwipeMenuLayout.OnItemClickListener {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                layout.closeMenu();
                View content = mAdapter.getView(position, layout.getContentView(), parent);
                // A different view from the caller's adapter replaces the old content; if it
                // returned the same view, that view stays in place.
                if (content != layout.getContentView()) {
                    layout.setContentView(content);
                }
            } else {
                View content = mAdapter.getView(position, null, parent);
                // Each new layout gets its own menu, filled by the creator once; recycled layouts
                // keep the menu they were built with, so the creator is not called for each
                // position.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                // This adapter is the layout's click listener, so button taps come back to
                // onItemClick below.
                layout = new SwipeMenuLayout(getContext(), content, menu, this);
            }
            layout.setPosition(position);
            return layout;
        }

        @Override
        public void onItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
            // Without a listener, the menu closes after every tap.
            boolean keepOpen = false;
            if (mOnMenuItemClickListener != null) {
                keepOpen = mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), menu, index);
            }
            if (!keepOpen) {
                layout.smoothClose();
                // Cleared so that the next touch does not try to close it again.
                if (mOpenView == layout) {
                    mOpenView = null;
                }
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the caller's adapter, so its notifyDataSetChanged
            // reaches the list directly.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through unchanged, so a layout is only recycled for rows of the same
            // type.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
