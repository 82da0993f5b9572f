/*
 * Builds everything once, in the constructor: a four-column GridView whose adapter reads the label
 * list and marks one position, inside a PopupWindow that spans the width. showPop and dismissPop
 * only show or hide that one window. The listener is read when a label is tapped, so it can be set
 * before or after showing. The highlighted position is fixed at construction, so showing a
 * different selection needs a new instance.
 */
package com.velnonix.onebuy.view.popView;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnonix.entity.CircleLable;

import java.util.ArrayList;

/**
 * Drop-down panel under the tab row listing every label (tab) in a grid, the current one
 * highlighted; tapping a label tells the {@link PopScienceClickListener} its position.
 */
public class HomePopView {

    /** Told of the tapped label's position. */
    public interface PopScienceClickListener {
        void onPopScienceSelectClick(int position);
    }

    private final Activity mActivity;
    private final ArrayList<CircleLable> mLabels;
    private final int mSelectPosition;
    private final PopupWindow mPopupWindow;
    private PopScienceClickListener mListener;

    /**
     * @param type           the kind of labels; 1 (doctor and hospital labels) is the one shown
     * @param labels         the labels, in tab order
     * @param selectPosition the current tab
     */
    public HomePopView(Activity activity, int type, ArrayList<CircleLable> labels, int selectPosition) {
        mActivity = activity;
        // A null list becomes an empty one, so getCount and getItem never see null.
        mLabels = labels == null ? new ArrayList<CircleLable>() : labels;
        mSelectPosition = selectPosition;
        GridView gridView = new GridView(activity);
        gridView.setNumColumns(4);
        // The same 12 dp serves as the grid's padding and as the gap between cells.
        int padding = dp(12);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setHorizontalSpacing(padding);
        gridView.setVerticalSpacing(padding);
        gridView.setBackgroundColor(0xffffffff);
        gridView.setAdapter(new LabelAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The grid position is also the index in the label list, since the adapter
                    // maps them one to one; the panel stays open after a tap, so closing it is up
                    // to the caller.
                    mListener.onPopScienceSelectClick(position);
                }
            }
        });
        // The last argument makes the window focusable, so it takes key input while shown;
        // together with outside touches and a transparent background, touching outside closes it.
        mPopupWindow = new PopupWindow(gridView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mActivity.getResources().getDisplayMetrics());
    }

    public void setPopScienceClickListener(PopScienceClickListener listener) {
        mListener = listener;
    }

    public boolean isShow() {
        return mPopupWindow.isShowing();
    }

    /** Shows the panel just below the given view. */
    public void showPop(View anchor) {
        // Skipped while the activity is finishing, since its window may be going away.
        if (!mActivity.isFinishing()) {
            mPopupWindow.showAsDropDown(anchor);
        }
    }

    public void dismissPop() {
        // Checked first so that calling it while hidden does nothing.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private class LabelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mLabels.size();
        }

        @Override
        public Object getItem(int position) {
            return mLabels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled TextView, and every attribute is set again each time because the
            // recycled view may still carry another position's text and color.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mActivity);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine();
            view.setPadding(0, dp(6), 0, dp(6));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setText(mLabels.get(position).getLableName());
            // Pink for the position given to the constructor, grey for all others.
            view.setTextColor(position == mSelectPosition ? 0xffff507f : 0xff4e4e4e);
            return view;
        }
    }
}
