/*
 * Lets an ImageView in a RelativeLayout be dragged inside a box of screen margins and reports a
 * tap when the finger lifts without the view having moved. One eagerly built singleton holds the
 * bounds and the touch state, and its initializers read DeviceInfo.screenWidth and screenHeight,
 * so DeviceInfo must be filled before this class is first used. makeDraggable places the view and
 * installs the listener; every view passed to it shares the same touch fields.
 */
package com.velnonix.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnonix.app.MyApplication;

import java.lang.reflect.Field;

/**
 * 可拖动的view工具类
 */
public class DragViewUtil {
    private static DragViewUtil INSTANCE = new DragViewUtil();

    private int minLeft = 0;
    private int maxRight = 0;
    private int minTop = 0;
    private int maxBottom = 0;

    /**
     * Copied once when the singleton is built; if DeviceInfo still holds 0, maxRight and maxBottom
     * come out negative and no move fits the box.
     */
    private int screenWidth = DeviceInfo.screenWidth;
    private int screenHeight = DeviceInfo.screenHeight;

    private float statusBarHeight = this.getStatusBarHeight(MyApplication.getInstance());

    /**
     * Positions of the last accepted move and of the press; ACTION_UP compares them to tell a tap
     * from a drag.
     */
    private float lastRawX;
    private float lastAdjustedY;

    private float downRawX;
    private float downAdjustedY;

    /**
     * Reference point for the next move delta, advanced only when a move is accepted.
     */
    private int touchStartRawX;
    private int touchStartRawY;

    private DragViewUtil() {
        // Box edges sit 10 dp from each side, 70 dp from the top and 100 dp above the bottom; if
        // 10 dp converts to 30 px on a 1080 px wide screen, minLeft is 30 and maxRight 1050.
        minLeft = DensityUtil.dpToPx(MyApplication.getInstance(), 10.0F);
        maxRight = screenWidth - DensityUtil.dpToPx(MyApplication.getInstance(), 10.0F);
        minTop = DensityUtil.dpToPx(MyApplication.getInstance(), 70.0F);
        maxBottom = screenHeight - DensityUtil.dpToPx(MyApplication.getInstance(), 100.0F);
    }

    public static DragViewUtil getInstance() {
        return INSTANCE;
    }

    public void makeDraggable(Context context, final ImageView imageView, final DragViewInterface listener) {
        // The cast requires the view's layout params to be RelativeLayout params. The view starts
        // at the left edge two thirds down, so a 1920 px tall screen gives a top margin of 1280.
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        rp.leftMargin = 0;
        rp.topMargin = screenHeight * 2 / 3;
        imageView.setLayoutParams(rp);

        View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartRawX = (int) event.getRawX();
                        touchStartRawY = (int) event.getRawY();
                        downRawX = event.getRawX();
                        downAdjustedY = event.getRawY() - statusBarHeight;
                        lastRawX = event.getRawX();
                        lastAdjustedY = event.getRawY() - statusBarHeight;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int touchMoveX = (int) event.getRawX();
                        int touchMoveY = (int) event.getRawY();
                        int dx = touchMoveX - touchStartRawX;
                        int dy = touchMoveY - touchStartRawY;

                        int l = imageView.getLeft();
                        int r = imageView.getRight();
                        int t = imageView.getTop();
                        int b = imageView.getBottom();
                        t = t + dy;
                        b = b + dy;
                        l = l + dx;
                        r = r + dx;

                        // A move applies only if all four edges stay in the box; otherwise the
                        // view stays and touchStart is not advanced, so the next delta is measured
                        // from the last accepted point. With minLeft 30 and the left edge at 40,
                        // dx = -20 gives l = 20 and is rejected.
                        if (l >= minLeft && t >= minTop && r <= maxRight && b <= maxBottom) {
                            imageView.layout(l, t, r, b);

                            touchStartRawX = (int) event.getRawX();
                            touchStartRawY = (int) event.getRawY();

                            lastRawX = event.getRawX();
                            lastAdjustedY = event.getRawY() - statusBarHeight;
                        }
                        break;
                    // A gesture whose moves were all rejected by the box still counts as a tap,
                    // since the last position then equals the press.
                    case MotionEvent.ACTION_UP:
                        // 没有被拖动过则视为点击
                        if ((downRawX == lastRawX) && (downAdjustedY == lastAdjustedY)) {
                            listener.onDragViewClick();
                        }
                        break;

                    default:
                        break;
                }

                // Returning true consumes every event, so the view's own click handling does not
                // run and taps arrive only through the listener.
                return true;
            }
        };

        imageView.setOnTouchListener(mOnTouchListener);
    }

    private int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            int statusBarHeight = (Integer) field.get(object);
            statusHeight = context.getResources().getDimensionPixelSize(statusBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusHeight;
    }

    public interface DragViewInterface {
        void onDragViewClick();
    }
}
