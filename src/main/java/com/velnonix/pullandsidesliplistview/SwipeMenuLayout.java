/*
 * Holds two children: the content view at index 0, and a horizontal LinearLayout of buttons built
 * once from the SwipeMenu. onLayout places the buttons to the right of the content, outside the
 * row's own bounds, and the list uncovers them by changing this layout's scrollX. swipe,
 * smoothOpen, smoothClose and closeMenu all end in scrollTo or a scrollX animation, and each
 * cancels a running animation first so two never fight. The list stores the adapter position here
 * so that button taps can be reported with it.
 */
package com.velnonix.pullandsidesliplistview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A row of a {@link SwipeMenuListView}: the adapter's view, with the menu buttons laid out just
 * past its right edge; scrolling the row to the left uncovers them.
 */
class SwipeMenuLayout extends ViewGroup {

    interface OnItemClickListener {
        void onItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
    }

    private View mContentView;
    private final LinearLayout mMenuView;
    private final SwipeMenu mMenu;
    /**
     * The row's adapter position, set on every getView, because a recycled layout moves between
     * positions.
     */
    private int mPosition;
    private ObjectAnimator mAnimator;

    SwipeMenuLayout(Context context, View contentView, SwipeMenu menu, final OnItemClickListener listener) {
        super(context);
        mMenu = menu;
        mContentView = contentView;
        addView(contentView);
        mMenuView = new LinearLayout(context);
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            LinearLayout button = new LinearLayout(context);
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(item.getIcon());
                button.addView(icon);
            }
            // Copied into a final local so each click listener reports its own button's index,
            // which is the item's place in the menu.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(SwipeMenuLayout.this, mMenu, index);
                    }
                }
            });
            // Each button takes its item's width in pixels and the row's full height; an item of
            // width 0 takes no room.
            mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        addView(mMenuView);
    }

    View getContentView() {
        return mContentView;
    }

    /**
     * Puts in a different view that the adapter returned for a recycled row, at index 0, so the
     * menu stays the second child.
     */
    void setContentView(View contentView) {
        removeView(mContentView);
        mContentView = contentView;
        addView(contentView, 0);
    }

    int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    /**
     * Summed again on each call, so items added to the menu later still count; items of 120 and 80
     * px give 200.
     */
    int getMenuWidth() {
        int width = 0;
        for (SwipeMenuItem item : mMenu.getMenuItems()) {
            width += item.getWidth();
        }
        return width;
    }

    /**
     * Counts as open as soon as any part of the menu shows, including partway through a slide.
     */
    boolean isOpen() {
        return getScrollX() > 0;
    }

    /** Shows as much of the menu as the given offset, within 0 and the menu's width. */
    void swipe(int offset) {
        cancelAnimation();
        // Clamped to the menu: with a 200 px menu, an offset of 250 scrolls to 200 and one of -30
        // scrolls to 0, so the content never moves right or past the menu.
        scrollTo(Math.max(0, Math.min(offset, getMenuWidth())), 0);
    }

    void smoothOpen() {
        smoothScrollTo(getMenuWidth());
    }

    void smoothClose() {
        smoothScrollTo(0);
    }

    void closeMenu() {
        cancelAnimation();
        scrollTo(0, 0);
    }

    private void smoothScrollTo(int x) {
        cancelAnimation();
        // Animates the scrollX property from where it stands now to x, over 200 ms.
        mAnimator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), x);
        mAnimator.setDuration(200);
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LayoutParams lp = mContentView.getLayoutParams();
        // A fixed pixel height in the content's layout params is used as given; otherwise the
        // content is measured with no height limit, and the height it picks becomes the height of
        // both the row and the menu.
        int childHeightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
        int height = mContentView.getMeasuredHeight();
        mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        mContentView.layout(0, 0, width, height);
        // Placed just past the right edge, so it shows only when scrollX moves the row to the
        // left.
        mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
    }
}
