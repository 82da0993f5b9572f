/*
 * A touch is tracked in raw screen coordinates from down to up. Once the finger moves past the
 * system touch slop, the gesture becomes a drag, and the view moves by translation rather than by
 * a change to its layout position. The up event reaches the listener only when no drag took place.
 * Every event except unknown actions is consumed here.
 */
package com.velnonix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Floating button that the finger can drag anywhere inside its parent; a touch that did not
 * drag it counts as a click and reaches the {@link onDragViewClickListener}.
 */
public class DragView extends ImageView {

    /** Told of a tap that did not move the view. */
    public interface onDragViewClickListener {
        void onDragViewClick();
    }

    /**
     * The distance in pixels a finger may wander before a touch counts as a drag.
     */
    private final int mTouchSlop;
    private onDragViewClickListener mListener;
    /**
     * Raw coordinates are screen-based, so they do not shift while the view moves under the
     * finger. The down point is used for the slop test and the last point for each move's delta.
     */
    private float mDownRawX, mDownRawY, mLastRawX, mLastRawY;
    private boolean mDragged;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setOnDragViewClickListener(onDragViewClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = mLastRawX = event.getRawX();
                mDownRawY = mLastRawY = event.getRawY();
                mDragged = false;
                // Keeps a scrolling parent from taking the move events away from this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Measures the distance from the down point, not from the last move; mDragged then
                // stays true until the next down.
                if (!mDragged && (Math.abs(event.getRawX() - mDownRawX) > mTouchSlop
                        || Math.abs(event.getRawY() - mDownRawY) > mTouchSlop)) {
                    mDragged = true;
                }
                if (mDragged) {
                    View parent = (View) getParent();
                    // The delta since the last move is added to the current translation, so the
                    // moves add up.
                    float dx = event.getRawX() - mLastRawX;
                    float dy = event.getRawY() - mLastRawY;
                    // Keeps the whole view inside the parent.
                    float x = Math.max(-getLeft(), Math.min(getTranslationX() + dx,
                            parent.getWidth() - getRight()));
                    // Clamped like x. With top 100, bottom 200 and a parent 1000 tall, the
                    // translation stays within -100 to 800.
                    float y = Math.max(-getTop(), Math.min(getTranslationY() + dy,
                            parent.getHeight() - getBottom()));
                    setTranslationX(x);
                    setTranslationY(y);
                    mLastRawX = event.getRawX();
                    mLastRawY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragged && mListener != null) {
                    mListener.onDragViewClick();
                }
                return true;
            // A cancelled touch ends with no click.
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
