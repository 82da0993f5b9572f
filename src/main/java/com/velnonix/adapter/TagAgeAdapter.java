/*
 * Shows a fixed array of age choices as labels and highlights the one whose index equals
 * clickTemp. setSeclection only records the index; the change appears when the list next rebinds
 * its rows, so callers must trigger that themselves.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.shuo.R;

//用户标签――年龄选择
public class TagAgeAdapter extends BaseAdapter {

    private Context mContext;
    private String[] quickSelect;
    /**
     * Index of the highlighted entry; the starting value -1 matches no position, so nothing is
     * highlighted.
     */
    private int clickTemp = -1;

    public TagAgeAdapter(Context mContext, String[] quickSelect) {
        this.mContext = mContext;
        this.quickSelect = quickSelect;
    }

    public void setSeclection(int postion) {
        clickTemp = postion;
    }

    @Override
    public int getCount() {
        return quickSelect.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TagAgeHolder holder;
        if (view == null) {
            holder = new TagAgeHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.tag_age_item_layout, null);
            holder.label = (TextView) view.findViewById(R.id.tv_lable);
            view.setTag(holder);
        } else {
            holder = (TagAgeHolder) view.getTag();
        }
        String genderResult = quickSelect[i];
        holder.label.setText(genderResult);
        // Selected and unselected styles differ in background, pixel padding, color and text size;
        // every property is set in both branches so a recycled label never keeps the other style.
        if (clickTemp == i) {
            holder.label.setBackgroundResource(R.drawable.icon_age_select);
            holder.label.setPadding(44, 20, 44, 10);
            holder.label.setTextColor(mContext.getResources().getColor(R.color.color_ff7da0));
            // getDimensionPixelOffset already returns pixels, so the size is applied with
            // COMPLEX_UNIT_PX; the default sp unit would scale it a second time.
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_18));
        } else {
            holder.label.setBackgroundResource(R.drawable.icon_age_unselect);
            holder.label.setPadding(46, 20, 46, 16);
            holder.label.setTextColor(mContext.getResources().getColor(R.color.color_bcbcbc));
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_17));
        }
        return view;
    }

    private static class TagAgeHolder {
        private TextView label;
    }
}
