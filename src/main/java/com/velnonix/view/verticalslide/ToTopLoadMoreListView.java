package com.velnonix.view.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.velnonix.pulltorefreshview.LoadingLayout;

/**
 * List on the lower page of a two-page detail screen. Scrolled to its end it loads more through
 * its footer; at its top, a drag downwards is left to the parent so that the page slides back
 * to the upper page.
 */
public class ToTopLoadMoreListView extends ListView {

    /** Told when the list has been scrolled to its end. */
    public interface BotomListViewListener {
        void onLoadMore();
    }

    private final LoadingLayout mFooter;
    private boolean mPullLoadEnable;
    private boolean mLoading;
    private BotomListViewListener mListener;
    private float mDownY;

    public ToTopLoadMoreListView(Context context) {
        this(context, null);
    }

    public ToTopLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = new LoadingLayout(context, false);
        addFooterView(mFooter, null, false);
        super.setOnScrollListener(mScrollListener);
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (!enable) {
            stopLoadMore();
        }
    }

    public void setXListViewListener(BotomListViewListener listener) {
        mListener = listener;
    }

    /** Ends a load: the footer closes and the next scroll to the end loads again. */
    public void stopLoadMore() {
        mLoading = false;
        mFooter.setState(LoadingLayout.STATE_PULL);
        mFooter.setVisibleHeight(0);
    }

    private final AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE && mPullLoadEnable && !mLoading
                    && getAdapter() != null && !getAdapter().isEmpty()
                    && getLastVisiblePosition() >= getCount() - getFooterViewsCount() - 1) {
                mLoading = true;
                mFooter.setState(LoadingLayout.STATE_REFRESHING);
                mFooter.setVisibleHeight(mFooter.getContentHeight());
                setSelection(getCount() - 1);
                if (mListener != null) {
                    mListener.onLoadMore();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // At the top, dragging down belongs to the parent (back to the upper page).
                boolean atTop = getChildCount() == 0 || (getFirstVisiblePosition() == 0
                        && getChildAt(0).getTop() >= getPaddingTop());
                getParent().requestDisallowInterceptTouchEvent(!(atTop && ev.getY() > mDownY));
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
