package com.velnonix.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * List with a load-more footer and no header: when a scroll comes to rest on the last row the
 * footer shows "loading" and the load-more listener is called once, until {@link #onLoadFinish()}.
 * It also reports whether the finger is scrolling the content up or down.
 */
public class DummyFootListView extends ListView {

    /** Called when the list has been scrolled to its end. */
    public interface OnLoadMoreDataListener {
        void onLoadingMore();
    }

    /** Direction of the finger's drag: up shows later rows, down shows earlier ones. */
    public interface OnScrollTouchListener {
        void onScrollUp();

        void onScrollDown();
    }

    private final LoadingLayout mFooter;
    private final int mTouchSlop;
    private OnLoadMoreDataListener mLoadMoreListener;
    private OnScrollTouchListener mScrollTouchListener;
    private boolean mLoading;
    private float mLastY;

    public DummyFootListView(Context context) {
        this(context, null);
    }

    public DummyFootListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooter = new LoadingLayout(context, false);
        addFooterView(mFooter, null, false);
        super.setOnScrollListener(mScrollListener);
    }

    public void setOnLoadMoreDataListener(OnLoadMoreDataListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnScrollTouchListener(OnScrollTouchListener listener) {
        mScrollTouchListener = listener;
    }

    /** Ends a load: the footer closes and the next scroll to the end loads again. */
    public void onLoadFinish() {
        mLoading = false;
        mFooter.setState(LoadingLayout.STATE_PULL);
        mFooter.setVisibleHeight(0);
    }

    private final AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE && !mLoading && mLoadMoreListener != null
                    && getAdapter() != null && !getAdapter().isEmpty()
                    && getLastVisiblePosition() >= getCount() - getFooterViewsCount() - 1) {
                mLoading = true;
                mFooter.setState(LoadingLayout.STATE_REFRESHING);
                mFooter.setVisibleHeight(mFooter.getContentHeight());
                setSelection(getCount() - 1);
                mLoadMoreListener.onLoadingMore();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                if (mScrollTouchListener != null && Math.abs(dy) > mTouchSlop) {
                    if (dy < 0) {
                        mScrollTouchListener.onScrollUp();
                    } else {
                        mScrollTouchListener.onScrollDown();
                    }
                    mLastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
