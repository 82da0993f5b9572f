/*
 * Writes the name of each CircleLable into a recycled tag view. A tag is inflated only when the
 * strip has none to reuse, and its text view is then cached in a holder stored as the view's tag.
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

/**
 * Label strip of a post: the name of each label as a tag. Taps are handled by the strip's owner.
 */
public class LablesTagAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Read on every getCount and getView call rather than copied, so it must be non-null, and
     * edits show after notifyDataSetChanged.
     */
    private List<CircleLable> lables;

    public LablesTagAdapter(Context context, List<CircleLable> lables) {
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
        LablesTagHolder holder;
        if (convertView == null) {
            holder = new LablesTagHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lables_tag_item_layout, null);
            holder.text = (TextView) convertView.findViewById(R.id.tv_lable);
            convertView.setTag(holder);
        } else {
            holder = (LablesTagHolder) convertView.getTag();
        }
        // Set on each bind, since a reused tag still holds the name of whatever label it showed
        // before.
        holder.text.setText(lables.get(position).getLableName());
        return convertView;
    }

    private static class LablesTagHolder {
        TextView text;
    }
}
