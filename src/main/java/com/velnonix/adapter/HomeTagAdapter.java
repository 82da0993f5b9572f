/*
 * Shows the names of circle labels as tags, but never more than the first three. Each row is a
 * single TextView found once and cached in a holder on the view tag.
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

public class HomeTagAdapter extends BaseAdapter {

    private Context mContext;
    private List<CircleLable> circles;

    public HomeTagAdapter(Context context, List<CircleLable> circles) {
        mContext = context;
        this.circles = circles;
    }

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so the caller has to
     * do that for the view to update.
     */
    public void setData(List<CircleLable> circles){
        this.circles=circles;
    }

    @Override
    public int getCount() {
        // The count is capped at 3. With five labels only positions 0 to 2 are ever requested, so
        // later labels are never shown.
        return (circles.size()<=3?circles.size():3 );
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the label object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeTagHolder viewHolder;
        if (convertView == null) {
            viewHolder = new HomeTagHolder();
            convertView = LayoutInflater
                    .from(mContext)
                    .inflate(
                            R.layout.home_tag_item_layout, null);
            viewHolder.tagText = (TextView) convertView
                    .findViewById(R.id.tv_lable);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HomeTagHolder) convertView.getTag();
        }
        CircleLable circle = circles.get(position);
        viewHolder.tagText.setText(circle.getLableName());
        return convertView;
    }

    private static class HomeTagHolder {
        private TextView tagText;
    }
}
