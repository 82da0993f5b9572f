/*
 * Shows a fixed set of quick-pick amounts as labels and greys any amount larger than the trade's
 * remaining count. setData must be given a Trade before the list is drawn, because getView reads
 * its remaining count on every row. Both the remaining count and each label are parsed with
 * Integer.valueOf, so a non-numeric value throws NumberFormatException.
 */
package com.velnonix.onebuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.onebuy.bean.Trade;
import com.velnonix.shuo.R;

public class QuickSelectAdapter extends BaseAdapter {
    private Context mContext;

    private Trade trade;

    private String[] quickSelect;

    public QuickSelectAdapter(Context mContext, String[] quickSelect) {
        this.mContext = mContext;
        this.quickSelect = quickSelect;
    }

    public void setData(Trade trade) {
        this.trade = trade;
    }

    @Override
    public int getCount() {
        return quickSelect.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.onebuy_quick_select_item_layout, null);
            holder.labelView = (TextView) convertView.findViewById(R.id.tv_lable);
            holder.lineView = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        // The divider is hidden only under the last entry.
        if (position == quickSelect.length - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        String itemNum = quickSelect[position];
        // For example, with a remaining count of "5", the entry "10" is drawn in color_a4a4a4,
        // while "5" is not smaller than the remaining count and is drawn in color_4e4e4e.
        if (Integer.valueOf(trade.getRemainCount()) < Integer.valueOf(itemNum)) {
            holder.labelView.setTextColor(mContext.getResources().getColor(R.color.color_a4a4a4));
        } else {
            holder.labelView.setTextColor(mContext.getResources().getColor(R.color.color_4e4e4e));
        }
        holder.labelView.setText(itemNum);

        return convertView;
    }

    private static class ViewHolder2 {
        private TextView labelView;
        private View lineView;
    }
}
