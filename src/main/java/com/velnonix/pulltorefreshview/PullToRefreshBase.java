package com.velnonix.pulltorefreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the pull-to-refresh views: wraps a refreshable view (a list or a grid) with a header
 * and a footer. Pulling down at the top, or (in {@link Mode#BOTH}) pulling up at the end, past
 * the header's height and letting go calls the listener once; the view then stays refreshing
 * until {@link #onRefreshComplete(boolean, boolean)}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        /** Only pulling down at the top refreshes. */
        PULL_DOWN_TO_REFRESH,
        /** Pulling down at the top refreshes, pulling up (or scrolling) to the end loads more. */
        BOTH
    }

    /** Told of a finished pull: down means refresh, up means load more. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    /** The pull distance on screen is the finger's distance divided by this. */
    private static final float FRICTION = 2.0f;
    private static final int STATE_RESET = 0;
    private static final int STATE_PULLING_DOWN = 1;
    private static final int STATE_PULLING_UP = 2;
    private static final int STATE_REFRESHING_DOWN = 3;
    private static final int STATE_REFRESHING_UP = 4;

    private T mRefreshableView;
    LoadingLayout mHeaderLayout;
    LoadingLayout mFooterLayout;
    private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
    private OnRefreshListener2<T> mOnRefreshListener;
    private int mState = STATE_RESET;
    private boolean mIsBeingDragged;
    private float mInitialY, mLastY, mLastX;
    private final int mTouchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addLoadingLayouts(mHeaderLayout, mFooterLayout);
    }

    /** Creates the wrapped view; the layout's attributes (dividers, columns...) are passed on. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its very top, so that a pull down may start. */
    protected abstract boolean isReadyForPullDown();

    /** True when the wrapped view shows its very end, so that a pull up may start. */
    protected abstract boolean isReadyForPullUp();

    /** Puts the header above and the footer below the wrapped view; lists put them inside. */
    protected void addLoadingLayouts(LoadingLayout header, LoadingLayout footer) {
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Keeps a growing footer in sight; lists scroll to their end. */
    protected void onFooterHeightChanged() {
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Ends a refresh or a load started by a pull: header and footer close again.
     *
     * @param updateLastTime whether the header shows this moment as the last update
     * @param smoothScroll   whether they close with an animation rather than at once
     */
    public void onRefreshComplete(boolean updateLastTime, boolean smoothScroll) {
        if (updateLastTime) {
            mHeaderLayout.setLastUpdated("最后更新: "
                    + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        }
        mState = STATE_RESET;
        mIsBeingDragged = false;
        mHeaderLayout.setState(LoadingLayout.STATE_PULL);
        mFooterLayout.setState(LoadingLayout.STATE_PULL);
        setHeight(mHeaderLayout, 0, smoothScroll);
        setHeight(mFooterLayout, 0, smoothScroll);
    }

    /** Called by the adapter-view subclasses when the user has scrolled to the end. */
    void onReachedEnd() {
        if (mMode == Mode.BOTH && mState == STATE_RESET && !mIsBeingDragged) {
            startRefreshing(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mInitialY = mLastY = ev.getY();
            mLastX = ev.getX();
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            checkStartDrag(ev);
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch: keep it if a pull could start from here.
                if (mState == STATE_RESET && (isReadyForPullDown()
                        || (mMode == Mode.BOTH && isReadyForPullUp()))) {
                    mInitialY = mLastY = ev.getY();
                    mLastX = ev.getX();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastY = ev.getY();
                    pullEvent();
                } else {
                    checkStartDrag(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    onRelease();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** Starts a drag once the finger has moved vertically past the touch slop at an edge. */
    private void checkStartDrag(MotionEvent ev) {
        if (mState != STATE_RESET) {
            return;
        }
        float y = ev.getY();
        float dy = y - mLastY;
        float dx = ev.getX() - mLastX;
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
            if (dy > 0 && isReadyForPullDown()) {
                mState = STATE_PULLING_DOWN;
            } else if (dy < 0 && mMode == Mode.BOTH && isReadyForPullUp()) {
                mState = STATE_PULLING_UP;
            } else {
                return;
            }
            mIsBeingDragged = true;
            mLastY = y;
            pullEvent();
        }
    }

    private void pullEvent() {
        int distance = Math.round((mLastY - mInitialY) / FRICTION);
        if (mState == STATE_PULLING_DOWN) {
            int height = Math.max(0, distance);
            mHeaderLayout.setVisibleHeight(height);
            mHeaderLayout.setState(height >= mHeaderLayout.getContentHeight()
                    ? LoadingLayout.STATE_RELEASE : LoadingLayout.STATE_PULL);
        } else if (mState == STATE_PULLING_UP) {
            int height = Math.max(0, -distance);
            mFooterLayout.setVisibleHeight(height);
            mFooterLayout.setState(height >= mFooterLayout.getContentHeight()
                    ? LoadingLayout.STATE_RELEASE : LoadingLayout.STATE_PULL);
            onFooterHeightChanged();
        }
    }

    private void onRelease() {
        if (mState == STATE_PULLING_DOWN
                && mHeaderLayout.getVisibleHeight() >= mHeaderLayout.getContentHeight()) {
            startRefreshing(true);
        } else if (mState == STATE_PULLING_UP
                && mFooterLayout.getVisibleHeight() >= mFooterLayout.getContentHeight()) {
            startRefreshing(false);
        } else {
            mState = STATE_RESET;
            setHeight(mHeaderLayout, 0, true);
            setHeight(mFooterLayout, 0, true);
        }
    }

    private void startRefreshing(boolean pullDown) {
        LoadingLayout layout = pullDown ? mHeaderLayout : mFooterLayout;
        mState = pullDown ? STATE_REFRESHING_DOWN : STATE_REFRESHING_UP;
        layout.setState(LoadingLayout.STATE_REFRESHING);
        setHeight(layout, layout.getContentHeight(), true);
        if (!pullDown) {
            onFooterHeightChanged();
        }
        if (mOnRefreshListener != null) {
            if (pullDown) {
                mOnRefreshListener.onPullDownToRefresh();
            } else {
                mOnRefreshListener.onPullUpToRefresh();
            }
        }
    }

    private void setHeight(final LoadingLayout layout, int height, boolean smooth) {
        Object running = layout.getTag();
        if (running instanceof ValueAnimator) {
            ((ValueAnimator) running).cancel();
            layout.setTag(null);
        }
        if (!smooth || layout.getVisibleHeight() == height) {
            layout.setVisibleHeight(height);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(layout.getVisibleHeight(), height);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layout.setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        layout.setTag(animator);
        animator.start();
    }
}
