/*
 * Reports the vertical direction of each finger move to a listener while returning false, so the
 * view still handles the touch itself.
 */
package com.velnonix.util;

import android.view.MotionEvent;
import android.view.View;

public class ListViewToTopTouch implements View.OnTouchListener {
    private float lastY = 0;
    private OnScrollDirectionListener listener;

    private int touchSlop;

    public void setOnScrollDirectionListener(OnScrollDirectionListener listener) {
        this.listener = listener;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // touchSlop is never assigned, so it stays 0 and any nonzero move fires; a
                // positive change calls onScrollDown, and the listener must be set before the
                // first move.
                if (Math.abs(event.getY() - lastY) > touchSlop)
                    if (event.getY() - lastY >= 0)
                        listener.onScrollDown();
                    else
                        listener.onScrollUp();
                // lastY advances on every move, so direction is judged per event, not per gesture.
                lastY = event.getY();
                break;
            default:
                break;
        }
        return false;
    }

    public interface OnScrollDirectionListener {
        void onScrollUp();

        void onScrollDown();
    }
}
