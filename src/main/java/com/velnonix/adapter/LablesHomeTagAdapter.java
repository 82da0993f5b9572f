/*
 * Shows the name of each Lable in a recycled tag view. getView inflates a tag only when the strip
 * passes no view back, caches its text view in a holder kept as the tag, and writes the name on
 * every call.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.entity.Lable;
import com.velnonix.shuo.R;

import java.util.List;

/**
 * Label strip of a home page post: the name of each label as a tag. Taps are handled by the
 * strip's owner.
 */
public class LablesHomeTagAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference and read at draw time; it must be non-null, and changes show only after
     * notifyDataSetChanged.
     */
    private List<Lable> lables;

    public LablesHomeTagAdapter(Context context, List<Lable> lables) {
        this.mContext = context;
        this.lables = lables;
    }

    @Override
    public int getCount() {
        return lables.size();
    }

    @Override
    public Object getItem(int position) {
        return lables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeTagHolder holder;
        if (convertView == null) {
            holder = new HomeTagHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_tag_item_layout, null);
            holder.tagText = (TextView) convertView.findViewById(R.id.tv_lable);
            convertView.setTag(holder);
        } else {
            holder = (HomeTagHolder) convertView.getTag();
        }
        holder.tagText.setText(lables.get(position).getLableName());
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it only caches the text view found
     * once per inflated tag.
     */
    private static class HomeTagHolder {
        TextView tagText;
    }
}
