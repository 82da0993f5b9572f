/*
 * Shows a plain list of strings as tags, one TextView per item, using lables_tag_item_layout. Rows
 * are inflated only when none is recycled, and the text view is cached in a holder stored on the
 * row's tag.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.shuo.R;

import java.util.List;

public class LableStringTagAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> circles;
    private int clickTemp = -1;
    private boolean flag = false;

    public LableStringTagAdapter(Context Context, List<String> circles) {
        this.mContext = Context;
        this.circles = circles;
    }

    public int getCount() {
        return circles.size();
    }

    /**
     * Returns the index itself rather than the string, so callers must look the text up in their
     * own list.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * The widget passes positions from 0 to getCount()-1, so circles.get stays in range as long as
     * the list is not resized without notifying the widget.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LableStringTagViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new LableStringTagViewHolder();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.lables_tag_item_layout, null);
            viewHolder.text = (TextView) convertView.findViewById(R.id.tv_lable);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LableStringTagViewHolder) convertView.getTag();
        }
        String item = circles.get(position);
        viewHolder.text.setText(item);
        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter and only caches the text view of
     * its row.
     */
    private static class LableStringTagViewHolder {
        private TextView text;
    }
}
