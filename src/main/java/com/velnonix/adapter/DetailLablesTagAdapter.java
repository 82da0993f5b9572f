/*
 * Shows a list of CircleLable names as simple text tags, one inflated tag view per label, and
 * reuses recycled views through a holder kept in the view's tag.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.entity.CircleLable;
import com.velnonix.shuo.R;

import java.util.List;

public class DetailLablesTagAdapter extends BaseAdapter {

    private Context mContext;
    private int clickTemp = -1;
    private List<CircleLable> circles;
    private boolean flag = false;

    public DetailLablesTagAdapter(Context context, List<CircleLable> lables) {
        mContext = context;
        circles = lables;
    }

    @Override
    public int getCount() {
        return circles.size();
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
        DetailLabelViewHolder holder = null;
        // Only a fresh row is inflated and searched for its text view; a recycled row gets its
        // holder back from the tag. Either way the text is reset below, so no earlier label shows
        // through on a reused view.
        if (convertView == null) {
            holder = new DetailLabelViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.detail_tag_item_layout, null);
            holder.tagText = (TextView) convertView.findViewById(R.id.tv_lable);
            convertView.setTag(holder);
        } else {
            holder = (DetailLabelViewHolder) convertView.getTag();
        }
        CircleLable label = null;
        label = circles.get(position);
        holder.tagText.setText(label.getLableName());
        return convertView;
    }

    private static class DetailLabelViewHolder {
        private TextView tagText;
    }
}
