/*
 * Draws a fixed-height row of spinner and hint but reports only its visible height when measured,
 * so the parent shows just that slice of it. Callers grow or shrink it with setVisibleHeight and
 * switch its text with setState. setState picks the hint from the state and from whether the
 * layout is a header, and appends the last-updated text for a header that is not refreshing. The
 * header pins its content to the bottom and the footer to the top, so the edge next to the list
 * appears first as it grows.
 */
package com.velnonix.pulltorefreshview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header or footer of the pull-to-refresh and load-more lists: a progress spinner and a hint,
 * shown only as tall as the current pull (its visible height), from 0 up to any height.
 */
public class LoadingLayout extends FrameLayout {

    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_REFRESHING = 2;

    private final boolean header;
    private final int contentHeight;
    private final ProgressBar progressBar;
    private final TextView hintView;
    private int visibleHeight;
    private String lastUpdated;

    public LoadingLayout(Context context, boolean header) {
        super(context);
        this.header = header;
        // 50dp in pixels, truncated; at density 2.0 this is 100.
        contentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        content.addView(progressBar);
        hintView = new TextView(context);
        hintView.setTextColor(0xff999999);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // One fifth of the content height gaps the hint from the spinner: 100 px gives 20 px.
        hintView.setPadding(contentHeight / 5, 0, 0, 0);
        content.addView(hintView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight,
                header ? Gravity.BOTTOM : Gravity.TOP));
        setState(STATE_PULL);
    }

    /** Height at which a pull turns into a refresh, and which the layout keeps while refreshing. */
    public int getContentHeight() {
        return contentHeight;
    }

    public int getVisibleHeight() {
        return visibleHeight;
    }

    public void setVisibleHeight(int height) {
        // Negative pulls clamp to 0; requestLayout makes onMeasure apply the new height.
        visibleHeight = Math.max(0, height);
        requestLayout();
    }

    /** Text shown under the hint after the last refresh, e.g. "最后更新: 10:30". */
    public void setLastUpdated(String text) {
        // Stored only; it appears at the next setState call.
        lastUpdated = text;
    }

    public void setState(int state) {
        progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        String hint;
        if (state == STATE_REFRESHING) {
            hint = header ? "正在刷新..." : "正在加载...";
        } else if (state == STATE_RELEASE) {
            hint = header ? "松开立即刷新" : "松开加载更多";
        } else {
            hint = header ? "下拉刷新" : "上拉加载更多";
        }
        if (header && lastUpdated != null && state != STATE_REFRESHING) {
            hint = hint + "\n" + lastUpdated;
        }
        hintView.setText(hint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured at the full content height so they never squeeze, then the
        // layout's own height is replaced by the visible height.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), visibleHeight);
    }
}
