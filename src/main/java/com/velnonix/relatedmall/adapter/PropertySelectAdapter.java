/*
 * Shows commodity property values as selectable tags. Each row's look comes from its own bean's
 * selected flag, not from an index kept here. refresh swaps the list and notifies the view so it
 * redraws. Rows are recycled through a holder kept in the view tag.
 */
package com.velnonix.relatedmall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.relatedmall.entity.CommodityPropertyBean;
import com.velnonix.shuo.R;

import java.util.List;

public class PropertySelectAdapter extends BaseAdapter {
	private Context context = null;
	private List<CommodityPropertyBean> data = null;
	private LayoutInflater inflater;
	private int pos = -1;

	public PropertySelectAdapter(Context context, List<CommodityPropertyBean> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	// 替换数据并刷新列表
	public void refresh(List<CommodityPropertyBean> data) {
		// The list is kept by reference, not copied.
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Gives one row per property, and an empty list gives zero rows.
		return data.size() == 0 ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder = null;
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = inflater.inflate(R.layout.property_item_layout, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.search_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		holder.titleText.setText(data.get(position).getProperty());
		// Selection state lives in the data, so the look changes only after a bean's flag is
		// changed and the list redraws. Both branches set both colour and background, so a
		// recycled row that was selected does not keep its checked style.
		if(data.get(position).isSelect()){
			holder.titleText.setTextColor(context.getResources().getColor(R.color.color_ff507f));  
			holder.titleText.setBackground(context.getResources().getDrawable(R.drawable.select_bg_checked));
		}else{
			holder.titleText.setTextColor(context.getResources().getColor(R.color.color_4e4e4e));  
			holder.titleText.setBackground(context.getResources().getDrawable(R.drawable.select_bg_normal));
		}
		return convertView;
	}

	private class ViewHolder2 {
		TextView titleText = null;
	}
}
