/*
 * Lists fixed text choices from a string array, one per row, and marks the selected one with a
 * pressed background and a different text color. The selected position is held in clickTemp and
 * read on each bind, so every row's look follows it. Rows are reused through a holder kept in the
 * view tag.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.shuo.R;

public class ReportRersonAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private String[] reportRerson;
    private int clickTemp = -1;
    

    public ReportRersonAdapter(Context mContext, String[] reportRerson) {
        this.mContext = mContext;
        this.reportRerson = reportRerson;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Only stores the position; the new look appears when rows are next bound, for example after
     * the caller calls notifyDataSetChanged.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    @Override
    public int getCount() {
        return reportRerson.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the array entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportHolder mHolder = null;
        if (convertView == null) {
            mHolder = new ReportHolder();
            convertView = inflater.inflate(R.layout.report_resson_item_layout, null);
            mHolder.text = (TextView) convertView.findViewById(R.id.tv_item);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ReportHolder) convertView.getTag();
        }
        // Each bind sets both text color and background, so a recycled row loses any earlier
        // highlight.
        if (clickTemp == position) {
            mHolder.text.setTextColor(mContext.getResources().getColor(R.color.color_ff507f));
            mHolder.text.setBackgroundResource(R.drawable.icon_report_press);
        } else {
            mHolder.text.setTextColor(mContext.getResources().getColor(R.color.color_4e4e4e));
            mHolder.text.setBackgroundResource(R.drawable.icon_report);
        }

        String text = reportRerson[position];
        mHolder.text.setText(text);
        return convertView;
    }

    private class ReportHolder {
        TextView text;
    }
}
