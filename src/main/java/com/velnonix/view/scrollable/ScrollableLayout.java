/*
 * Vertical layout that scrolls its own content to hide the first child, the header, before the
 * current page scrolls. onMeasure records the header height as mMaxY and measures the children in
 * the full height plus mMaxY. dispatchTouchEvent sees every touch first and decides whether a
 * vertical drag moves this layout or the page, using ScrollableHelper to learn whether the page is
 * at its top. It hands the gesture between them with synthetic CANCEL and DOWN events. Each scroll
 * passes through scrollTo, which clamps to 0..mMaxY and reports to the listener; flings run
 * through mScroller and computeScroll.
 */
package com.velnonix.view.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the page below (tabs
 * and a pager) scrolls: dragging up first hides the header, and dragging down shows it again
 * once the current page's list is back at its top.
 */
public class ScrollableLayout extends LinearLayout {

    /** Told of every scroll of the header: from 0 (shown) to maxY (hidden). */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;
    private OnScrollListener mOnScrollListener;
    private int mMaxY;
    private float mDownX, mDownY, mLastY;
    private boolean mDirectionKnown;
    private boolean mVertical;
    private boolean mSelfScrolling;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /** True when a pull-to-refresh may start: header fully shown and the page at its top. */
    public boolean canPtr() {
        // A header with any part hidden, or a page scrolled below its top, rules out
        // pull-to-refresh.
        return getScrollY() == 0 && mHelper.isTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildAt(0);
        if (head != null) {
            // An unspecified height gives the header its natural height whatever the parent
            // allows.
            measureChildWithMargins(head, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            mMaxY = head.getMeasuredHeight();
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The page below gets the whole height, so it fills the view once the header is gone.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY));
            // For example, with an exact 1000 px and a 300 px header, the children are laid out in
            // 1300 px but the layout reports 1000 px. The last 300 px show only once scrolled by
            // mMaxY.
            setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // For example, with mMaxY 300, a y of −20 becomes 0 and 350 becomes 300. The listener is
        // called even when the position does not change.
        int target = Math.max(0, Math.min(y, mMaxY));
        super.scrollTo(x, target);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(target, mMaxY);
        }
    }

    @Override
    public void computeScroll() {
        // While a fling runs, each frame takes the Scroller's next position and posts another
        // redraw; it stops once computeScrollOffset returns false.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // The tracker is created lazily on the first event of a gesture and released at UP or
        // CANCEL.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = mLastY = y;
                mDirectionKnown = false;
                mSelfScrolling = false;
                // A new touch stops any running fling, so the header stays where the finger caught
                // it.
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE: {
                // The direction is fixed once per gesture, by the larger axis after passing the
                // touch slop. A mostly horizontal drag, such as a pager swipe, never scrolls the
                // layout.
                if (!mDirectionKnown && (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop)) {
                    mDirectionKnown = true;
                    mVertical = Math.abs(y - mDownY) > Math.abs(x - mDownX);
                }
                // Delta is positive when the finger moves up. For example, lastY 500 and y 480
                // give +20, scrolling the content 20 px up. mLastY updates on every move, so the
                // first delta after the slop is only the last step.
                int delta = (int) (mLastY - y);
                mLastY = y;
                if (mDirectionKnown && mVertical) {
                    // The layout takes an upward drag while the header is not fully hidden. It
                    // takes a downward drag only while the header is partly hidden and the page is
                    // at its top. Every other drag goes to the page.
                    boolean self = (delta > 0 && getScrollY() < mMaxY)
                            || (delta < 0 && getScrollY() > 0 && mHelper.isTop());
                    if (self) {
                        if (!mSelfScrolling) {
                            mSelfScrolling = true;
                            // The cancel is sent once, when the layout takes over, so the page
                            // drops its half-started gesture before its events stop.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                        scrollBy(0, delta);
                        // Returning here keeps this move from the children.
                        return true;
                    } else if (mSelfScrolling) {
                        // Hand the rest of the drag back to the page.
                        mSelfScrolling = false;
                        // A synthetic DOWN at the current point restarts the page's gesture. The
                        // same MOVE then falls through to super and reaches the page.
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.dispatchTouchEvent(down);
                        down.recycle();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean self = mSelfScrolling;
                mSelfScrolling = false;
                // Velocity is in pixels per second, capped at the system maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityY = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (self) {
                    if (Math.abs(velocityY) > mMinimumVelocity) {
                        // A finger moving up has negative velocity but must scroll towards mMaxY,
                        // hence the sign flip. For example, −2000 px/s flings at +2000 within
                        // 0..mMaxY.
                        mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, mMaxY);
                        postInvalidate();
                    }
                    // The release is consumed because the page already received a cancel for this
                    // gesture.
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
