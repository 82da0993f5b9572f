/*
 * Shows a guide by adding a full-size mask view to the activity's decor view. The mask is filled
 * with translucent black except for a hole around the target, and component views sit above or
 * below that hole. show() measures the target once in decor coordinates, adds the components
 * tagged with their Component, and calls onShown. dismiss() detaches the mask and calls onDismiss.
 * A non-null mMaskView marks the layer as shown, so repeated show or dismiss calls do nothing.
 */
package com.velnonix.view.layercomponent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * First-run guide drawn over a whole activity: a dark mask with a hole around the target view
 * and the builder's components beside it. It stays until {@link #dismiss()}, or a back press
 * when cancelable, or any tap when the builder asked for it.
 */
public class GuideLayer {

    private final GuideBuilder mConfig;
    private boolean mCancelable = true;
    private MaskView mMaskView;

    GuideLayer(GuideBuilder config) {
        mConfig = config;
    }

    /** Whether a back press closes the layer. */
    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void show(Activity activity) {
        // Does nothing while the layer is already shown, or for a null or finishing activity.
        if (mMaskView != null || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mMaskView = new MaskView(activity);
        int[] decorLocation = new int[2];
        // The hole is placed in the mask's own coordinates, so the decor's window offset is
        // subtracted from the target's. For example, a 100×50 target at window (40, 200), decor at
        // (0, 0) and padding 8 give (32, 192, 148, 258).
        decor.getLocationInWindow(decorLocation);
        // Without a target, mTargetRect stays empty at the origin; no hole is cut and no touch
        // counts as inside it.
        if (mConfig.targetView != null) {
            int[] location = new int[2];
            mConfig.targetView.getLocationInWindow(location);
            int padding = mConfig.highlightPadding;
            mMaskView.mTargetRect.set(location[0] - decorLocation[0] - padding,
                    location[1] - decorLocation[1] - padding,
                    location[0] - decorLocation[0] + mConfig.targetView.getWidth() + padding,
                    location[1] - decorLocation[1] + mConfig.targetView.getHeight() + padding);
        }
        for (Component component : mConfig.components) {
            View view = component.getView(activity);
            mMaskView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            // MaskView.onLayout reads each child's anchor back from this tag.
            view.setTag(component);
        }
        decor.addView(mMaskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Focus puts the mask in line for key events, which is how the back key reaches onKeyUp.
        mMaskView.requestFocus();
        if (mConfig.visibilityListener != null) {
            mConfig.visibilityListener.onShown();
        }
    }

    public void dismiss() {
        if (mMaskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mMaskView.getParent();
        if (parent != null) {
            parent.removeView(mMaskView);
        }
        // Clearing the field lets show() add a fresh mask later.
        mMaskView = null;
        if (mConfig.visibilityListener != null) {
            mConfig.visibilityListener.onDismiss();
        }
    }

    /** The mask: draws the dark layer with its hole and places the components. */
    private class MaskView extends FrameLayout {

        final RectF mTargetRect = new RectF();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        MaskView(Context context) {
            super(context);
            // FrameLayout skips onDraw by default; without this line the mask would not be drawn.
            setWillNotDraw(false);
            setFocusable(true);
            setFocusableInTouchMode(true);
            // Alpha is read once here, so changing the builder after show() has no effect on this
            // mask.
            mPaint.setColor(Color.argb(mConfig.alpha, 0, 0, 0));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Component component = (Component) child.getTag();
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                // Centred on the target, then clamped into the mask's width. For example, a 200 px
                // child under a target centred at x = 50 gives −50, clamped to 0.
                int x = (int) (mTargetRect.centerX() - w / 2f);
                x = Math.max(0, Math.min(x, right - left - w));
                // Only ANCHOR_TOP puts the child's bottom at the hole's top; any other value puts
                // its top at the hole's bottom. The result is then clamped inside the mask.
                int y = component.getAnchor() == Component.ANCHOR_TOP
                        ? (int) mTargetRect.top - h : (int) mTargetRect.bottom;
                y = Math.max(0, Math.min(y, bottom - top - h));
                child.layout(x, y, x + w, y + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mPath.reset();
            mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!mConfig.overlayTarget && mConfig.targetView != null) {
                if (mConfig.shape == 1) {
                    // Half the larger side: a 100×40 rectangle gives r = 50, which spans the full
                    // width while the rectangle's corners stay outside the circle.
                    float r = Math.max(mTargetRect.width(), mTargetRect.height()) / 2f;
                    // The hole runs counter-clockwise against the clockwise outer rectangle, so
                    // under the path's default winding fill it is left unpainted.
                    mPath.addCircle(mTargetRect.centerX(), mTargetRect.centerY(), r, Path.Direction.CCW);
                } else {
                    mPath.addRoundRect(mTargetRect, mConfig.radius, mConfig.radius, Path.Direction.CCW);
                }
            }
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With dismissOnTouch, any finger lift anywhere on the mask closes it before the
            // pass-through check.
            if (event.getAction() == MotionEvent.ACTION_UP && mConfig.dismissOnTouch) {
                dismiss();
                return true;
            }
            // Only a touch outside the hole with outsideTouchable set returns false. On
            // ACTION_DOWN, that lets views beneath the mask take the gesture. Touches inside the
            // hole are always consumed.
            boolean inTarget = mTargetRect.contains(event.getX(), event.getY());
            // Touches pass through only where the builder allows it.
            return !(mConfig.outsideTouchable && !inTarget);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            // Other keys, and back when not cancelable, go on to FrameLayout's handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && mCancelable) {
                dismiss();
                return true;
            }
            return super.onKeyUp(keyCode, event);
        }
    }
}
