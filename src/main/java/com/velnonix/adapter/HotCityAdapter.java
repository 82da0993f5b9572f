/*
 * Feeds a list or grid widget one text row per Citys entry, showing the value of getCity. Each row
 * is inflated from city_hot_item_layout only when the widget has no row to recycle. A holder
 * caching the label view is stored in the row's tag, so a reused row skips the findViewById
 * lookup.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.entity.Citys;
import com.velnonix.shuo.R;

import java.util.List;

public class HotCityAdapter extends BaseAdapter{

    private Context mContext;
    private List<Citys> mList;
    private int clickTemp = -1;

    public HotCityAdapter(Context mContext, List<Citys> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setSeclection(int position){
        this.clickTemp = position;
    }


    @Override
    public int getCount() {
        // The row count comes straight from mList, so the list must be non-null before the widget
        // first asks for it.
        return mList.size();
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
        HotCityViewHolder viewHolder = null;
        // A null convertView means the widget has no spare row, so a new one is built and tagged;
        // otherwise the holder is read back from the tag set here earlier.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.city_hot_item_layout,null);
            viewHolder = new HotCityViewHolder();
            viewHolder.tvLable = (TextView) convertView.findViewById(R.id.tv_lable);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (HotCityViewHolder) convertView.getTag();
        }

        // The widget only passes positions from 0 to getCount()-1, so this lookup stays in range
        // while mList keeps the size the widget was last told about.
        Citys item = mList.get(position);
        viewHolder.tvLable.setText(item.getCity());

        return convertView;
    }



    class HotCityViewHolder{
        TextView tvLable;
    }
}
