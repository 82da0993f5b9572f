/*
 * Ties a tab row to a ViewPager through mPageListener, which setViewPager registers and which
 * keeps three pieces of state: mCurrentPosition and mCurrentPositionOffset, the page at the left
 * of the visible area and the fraction scrolled toward the next, drive the indicator in onDraw and
 * the row's scroll in scrollToChild, while mSelectedPosition drives tab text styles in
 * updateTabStyles. Every pager callback is then passed on to the delegate listener. setViewPager
 * must come before any tab exists or is tapped, since tabs are built from, and move, mPager. Style
 * setters restyle or redraw existing tabs at any time.
 */
package com.velnonix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page of a {@link ViewPager} (titled by the adapter's page titles), that
 * follows the pager: the current tab is highlighted, an indicator line slides under it while
 * the pages scroll, and the row scrolls to keep it in sight. Tapping a tab goes to its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Told of a tapped tab, after the strip has moved the pager to its page. */
    public interface ChangePageListener {
        void onPageSelected(int position);
    }

    private final LinearLayout mTabsContainer;
    private final Paint mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private ChangePageListener mChangePageListener;
    /**
     * Passed as smoothScroll to setCurrentItem when a tab is tapped; false by default, so the
     * pager jumps.
     */
    private boolean mScanScroll;

    private int mCurrentPosition = 0;
    private float mCurrentPositionOffset = 0f;
    private int mSelectedPosition = 0;
    /**
     * Last x passed to scrollTo, so repeated callbacks with the same target do not scroll again.
     */
    private int mLastScrollX = 0;

    private int mIndicatorColor = 0xffff507f;
    private int mUnderlineColor = 0x1a000000;
    private int mDividerColor = 0x1a000000;
    private int mIndicatorHeight;
    private int mUnderlineHeight;
    private int mIndicatorWidth;
    private int mDividerPadding;
    private int mTabPadding;
    /**
     * Room left to the left of the current tab when scrolling to it, so that tab does not sit
     * against the left edge.
     */
    private int mScrollOffset;
    private int mTextSize;
    private int mSelectTextSize;
    private int mTextColor = 0xff666666;
    private int mSelectedTextColor = 0xffff507f;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab container to the strip's width when the tabs are
        // narrower, which the weight pass in onMeasure relies on; willNotDraw is cleared so onDraw
        // runs for this container and paints the lines.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorHeight = dp(2);
        mUnderlineHeight = dp(1);
        mDividerPadding = dp(12);
        mTabPadding = dp(16);
        mScrollOffset = dp(52);
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        // The current tab uses the same text size until setSelectTextSize changes it.
        mSelectTextSize = mTextSize;
        mDividerPaint.setStrokeWidth(dp(1));
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates, e.g. 2dp at density 1.5 gives 3 and at 1.33 gives
        // 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Builds the tabs from the pager's adapter and starts following the pager. */
    public void setViewPager(ViewPager pager) {
        if (mPager != null) {
            // Detaches from a previous pager so it no longer drives this strip.
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    /** Also told of the pager's page changes. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    public void setChangePageListener(ChangePageListener listener) {
        mChangePageListener = listener;
    }

    /** Whether a tapped tab's page is reached with a smooth scroll. */
    public void setScanScroll(boolean scanScroll) {
        mScanScroll = scanScroll;
    }

    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        // With no adapter the strip is left empty.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A page without a title gets an empty tab.
            addTab(i, title == null ? "" : title.toString());
        }
        // Starts from the pager's current page, with no partial scroll.
        mCurrentPosition = mSelectedPosition = mPager.getCurrentItem();
        mCurrentPositionOffset = 0f;
        updateTabStyles();
        // Posted because the tabs have no position until they are laid out; scrolling now would
        // use a left of 0.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(mCurrentPosition, 0);
            }
        });
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the tab was built, which matches the tab's index
                // in the container.
                mPager.setCurrentItem(position, mScanScroll);
                if (mChangePageListener != null) {
                    mChangePageListener.onPageSelected(position);
                }
            }
        });
        mTabsContainer.addView(tab, position, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == mSelectedPosition;
            // Sizes are held in pixels, hence COMPLEX_UNIT_PX.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mSelectTextSize : mTextSize);
            tab.setTextColor(selected ? mSelectedTextColor : mTextColor);
            // Also sets the view's selected state, so a state-list background or colour on the tab
            // can react.
            tab.setSelected(selected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Few tabs share the whole width; many keep their own width and scroll.
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            // Resets every tab to its own width first, so weights from an earlier pass do not
            // affect the measurement that decides between the two modes.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabsContainer.getChildAt(i).getLayoutParams();
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.weight = 0;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int available = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int total = 0;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            total += mTabsContainer.getChildAt(i).getMeasuredWidth();
        }
        // If the tabs fit, each gets weight 1 and width 0 and the row is measured again, so they
        // split the width evenly; e.g. 1080 px available and three 200 px tabs give three 360 px
        // tabs.
        if (mTabsContainer.getChildCount() > 0 && total < available) {
            for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabsContainer.getChildAt(i).getLayoutParams();
                lp.width = 0;
                lp.weight = 1.0f;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void scrollToChild(int position, int offset) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        int newScrollX = tab.getLeft() + offset;
        // Subtracts mScrollOffset except at the very start (first tab, no offset), so the row
        // rests at 0 there; e.g. a tab at left 400 with offset 0 and mScrollOffset 78 scrolls to
        // 322.
        if (position > 0 || offset > 0) {
            newScrollX -= mScrollOffset;
        }
        if (newScrollX != mLastScrollX) {
            mLastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = mTabsContainer.getChildCount();
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();
        View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // While scrolling toward the next page, both ends are blended by the offset; e.g. a tab at
        // 0..200 and the next at 200..500 with offset 0.5 give 100..350.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < tabCount - 1) {
            View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
            lineLeft = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * lineLeft;
            lineRight = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * lineRight;
        }
        // A fixed width narrower than that span is centred on it; with width 60 the span 100..350
        // becomes 195..255.
        if (mIndicatorWidth > 0 && mIndicatorWidth < lineRight - lineLeft) {
            float center = (lineLeft + lineRight) / 2;
            lineLeft = center - mIndicatorWidth / 2f;
            lineRight = center + mIndicatorWidth / 2f;
        }
        mRectPaint.setColor(mIndicatorColor);
        // Both lines end at the bottom edge; the underline is drawn second, so it lies over the
        // indicator's lowest rows, and runs the full container width.
        canvas.drawRect(lineLeft, height - mIndicatorHeight, lineRight, height, mRectPaint);
        mRectPaint.setColor(mUnderlineColor);
        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mRectPaint);
        mDividerPaint.setColor(mDividerColor);
        // One divider at the right edge of each tab but the last, inset by mDividerPadding from
        // the top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = mTabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height - mDividerPadding, mDividerPaint);
        }
    }

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left of the visible area and positionOffset the fraction
            // toward the next, from 0 up to but below 1.
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            View tab = mTabsContainer.getChildAt(position);
            if (tab != null) {
                // Scrolls by the same fraction of the tab's width, so the row follows the finger.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When scrolling stops, snaps the row to the settled page with no offset.
                scrollToChild(mPager.getCurrentItem(), 0);
            }
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only here does the highlighted tab change; between selections the indicator moves
            // through onPageScrolled.
            mSelectedPosition = position;
            mCurrentPosition = position;
            mCurrentPositionOffset = 0f;
            updateTabStyles();
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }
    };

    public void setIndicatorColorResource(int resId) {
        mIndicatorColor = getResources().getColor(resId);
        invalidate();
    }

    /** Height of the line under the current tab, in pixels. */
    public void setIndicatorHeight(int indicatorLineHeightPx) {
        mIndicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        mUnderlineColor = getResources().getColor(resId);
        invalidate();
    }

    /** Width of the line under the current tab, in pixels; 0 (the default) spans the tab. */
    public void setUnderlineWidth(int widthPx) {
        mIndicatorWidth = widthPx;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        mDividerColor = getResources().getColor(resId);
        invalidate();
    }

    /** Text size of the other tabs, in pixels. */
    public void setTextSize(int textSizePx) {
        // Applies to existing tabs at once; tabs built later get it from notifyDataSetChanged.
        mTextSize = textSizePx;
        updateTabStyles();
    }

    /** Text size of the current tab, in pixels. */
    public void setSelectTextSize(int textSizePx) {
        mSelectTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        mTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        mSelectedTextColor = getResources().getColor(resId);
        updateTabStyles();
    }
}
