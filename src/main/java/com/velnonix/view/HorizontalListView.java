/*
 * Scrolling works on two offsets: gestures and flings move the target mNextX, and each layout pass
 * shifts the children by the difference from mCurrentX. That pass first drops children pushed out
 * of view into a recycle queue, then asks the adapter for new items on each side, reusing queued
 * views, and finally places all children from mDisplayOffset. mLeftViewIndex and mRightViewIndex
 * bracket the adapter positions on screen. mMaxX is not known until the last item has been added.
 * A running fling keeps the layout passes coming by posting a new requestLayout after each one.
 */
package com.velnonix.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * List laid out horizontally: items side by side, scrolled and flung sideways, with item clicks
 * and long clicks. When it sits inside a vertically scrolling parent, give it that parent with
 * {@link #setNestedpParent(ViewGroup)} so that a sideways drag is not taken by the parent.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Adapter positions of the next item to add on the left and on the right; the child at index i
     * shows position mLeftViewIndex + 1 + i.
     */
    private int mLeftViewIndex = -1;
    private int mRightViewIndex = 0;
    /**
     * The scroll offset the children are currently placed for.
     */
    private int mCurrentX;
    /**
     * The wanted scroll offset, applied at the next layout.
     */
    private int mNextX;
    /**
     * Keeps its start value until fillListRight adds the last adapter item.
     */
    private int mMaxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child relative to the left padding; it is zero or negative when that
     * child is partly scrolled off.
     */
    private int mDisplayOffset = 0;
    private boolean mDataChanged = false;
    /**
     * Detached children, handed back to the adapter as convertView.
     */
    private final Queue<View> mRemovedViewQueue = new LinkedList<View>();
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    private ViewGroup mNestedParent;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Only sets a flag here; onLayout resets the list on its next pass.
            mDataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, mOnGesture);
    }

    /** The vertically scrolling parent that must leave sideways drags to this list. */
    public void setNestedpParent(ViewGroup parent) {
        mNestedParent = parent;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        reset();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * synchronized like onLayout and scrollBy, and the fling call locks the same object.
     */
    private synchronized void reset() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        // Stops any running fling so it does not carry over to new data.
        mScroller.forceFinished(true);
        mRemovedViewQueue.clear();
        removeAllViewsInLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            // As tall as the first item.
            View child = getChildCount() > 0 ? getChildAt(0) : mAdapter.getView(0, null, this);
            if (child.getLayoutParams() == null) {
                child.setLayoutParams(generateDefaultLayoutParams());
            }
            // Unspecified in both directions gives the item's natural height; in AT_MOST mode that
            // height is then capped at the offered size.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
        }
        addViewInLayout(child, viewPos, params, true);
        // The child is at most the content height tall; its width is exact when the layout params
        // give a fixed width, otherwise natural.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        child.measure(params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        if (mDataChanged) {
            // New data starts again from the first item.
            reset();
            mDataChanged = false;
        }
        // While a fling runs, its current position becomes the target.
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        // Clamps the target and stops the fling at either end; with mMaxX 300 and a fling at 350,
        // the target becomes 300.
        if (mNextX <= 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX >= mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }
        // dx is negative when scrolling toward later items: with mCurrentX 0 and mNextX 40, dx is
        // -40 and the children move 40 px left.
        int dx = mCurrentX - mNextX;
        // Removal comes first so the dropped views sit in the queue for fillList to reuse;
        // positionItems then lays out the final set.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        mCurrentX = mNextX;
        if (!mScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private void fillList(int dx) {
        int edge = 0;
        // Filling starts from the right edge of the last child, or from 0 when there are no
        // children.
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        // Items are added while the shifted right edge is still inside the width and the adapter
        // has more items.
        while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
            View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (mRightViewIndex == mAdapter.getCount() - 1) {
                // Sets the maximum scroll from the content's right edge: with mCurrentX 0,
                // rightEdge 1200 and width 800 it is 400, and it is 0 when the content is narrower
                // than the view.
                mMaxX = Math.max(mCurrentX + rightEdge - getWidth(), 0);
            }
            mRightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        // Items are added while a gap shows left of the first child; each one moves mDisplayOffset
        // left by its width so that it is placed before the old first child.
        while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
            View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            mLeftViewIndex--;
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child whose shifted right edge is at or left of 0 is off screen; adding its width to
        // mDisplayOffset keeps the remaining children where they were.
        while (child != null && child.getRight() + dx <= 0) {
            mDisplayOffset += child.getMeasuredWidth();
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            // The removed right item becomes the next one to add on the right again.
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // The offset takes on this pass's dx, and then the children are placed side by side,
            // all top-aligned at the top padding.
            mDisplayOffset += dx;
            int left = mDisplayOffset + getPaddingLeft();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                int childTop = getPaddingTop();
                child.layout(left, childTop, left + childWidth, childTop + child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    private synchronized void scrollBy(int dx) {
        // distanceX from the gesture detector is positive when the finger moves left, which moves
        // the content toward later items.
        mNextX += dx;
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The children get the event first; the gesture detector sees every event either way.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // Lets the parent intercept again once the gesture ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mNestedParent != null) {
            mNestedParent.requestDisallowInterceptTouchEvent(false);
        }
        return handled;
    }

    private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // A touch down stops a running fling.
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            synchronized (HorizontalListView.this) {
                // The velocity is negated because a leftward fling has a negative velocityX but
                // must increase x; the fling is kept between 0 and mMaxX.
                mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only a drag that is more sideways than vertical blocks the parent.
            if (mNestedParent != null && Math.abs(distanceX) > Math.abs(distanceY)) {
                mNestedParent.requestDisallowInterceptTouchEvent(true);
            }
            scrollBy((int) distanceX);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int index = childIndexAt(e);
            if (index >= 0) {
                // Maps the child index to an adapter position: with mLeftViewIndex 4 and index 2,
                // the position is 7.
                int position = mLeftViewIndex + 1 + index;
                performItemClick(getChildAt(index), position, mAdapter.getItemId(position));
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            int index = childIndexAt(e);
            if (index >= 0 && getOnItemLongClickListener() != null) {
                int position = mLeftViewIndex + 1 + index;
                getOnItemLongClickListener().onItemLongClick(HorizontalListView.this,
                        getChildAt(index), position, mAdapter.getItemId(position));
            }
        }
    };

    private int childIndexAt(MotionEvent e) {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Hit rects are in this view's coordinates, the same space as the event's x and y.
            child.getHitRect(rect);
            if (rect.contains((int) e.getX(), (int) e.getY())) {
                return i;
            }
        }
        return -1;
    }
}
