/*
 * Shows the names of up to six CircleLable entries, drawing the one at the selected index in
 * text_pinky and all others in color_666666. setSeclection stores that index, and getView compares
 * each position against it. Rows are inflated once and reused through a tagged holder.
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
import com.velnonix.util.Logger;

import java.util.List;

public class LablesAdapter extends BaseAdapter {

    private Context mContext;
    private List<CircleLable> mList;
    /**
     * -1 matches no position, so until setSeclection is called every label is drawn in the normal
     * colour.
     */
    private int clickTemp = -1;

    public LablesAdapter(Context mContext, List<CircleLable> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * This only stores the index; the new colour appears the next time rows are bound, so the
     * caller must trigger a redraw.
     */
    public void setSeclection(int position){
        this.clickTemp = position;
    }

    // shows at most six labels
    @Override
    public int getCount() {
        // For example, a list of 9 labels yields 6, so only positions 0 to 5 are ever bound; a
        // list of 4 yields 4.
        return mList.size() <= 6 ? mList.size() : 6;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LablesViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.circle_lables_item_layout,null);
            viewHolder = new LablesViewHolder();
            viewHolder.text = (TextView) convertView.findViewById(R.id.tv_lable);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (LablesViewHolder) convertView.getTag();
        }

        CircleLable item = mList.get(position);
        Logger.debug("========",mList.toString());
        // Both branches set the text colour, so a recycled row that was highlighted loses its
        // colour when bound to another position.
        if(clickTemp==position){
            viewHolder.text.setTextColor(mContext.getResources().getColor(R.color.text_pinky));
            Logger.debug("========",mList.toString());
        }else{
            viewHolder.text.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        }

        viewHolder.text.setText(item.getLableName());

        return convertView;
    }



    class LablesViewHolder{
        TextView text;
    }
}
