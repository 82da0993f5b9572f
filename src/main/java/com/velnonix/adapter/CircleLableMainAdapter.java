/*
 * Lists Lable names and marks one chosen row by colour. clickTemp holds the chosen position, with
 * -1 meaning none. setSeclection stores it and refreshes, so getView paints that row in
 * color_ff507f and all others in color_4e4e4e. refresh swaps the data list and refreshes the same
 * way.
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

public class CircleLableMainAdapter extends BaseAdapter {
	private Context context;
	private List<Lable> data = null;  //数据实体
	private LayoutInflater inflater;
	private int clickTemp = -1;   //标识选择的Item

	public CircleLableMainAdapter(Context context, List<Lable> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	//刷新方法
	public void setSeclection(int position) {
		clickTemp = position;
		notifyDataSetChanged();
	}

	//刷新数据
	public void refresh(List<Lable> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// data must be non-null here, whereas getItem returns null when data is null.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleLableMainViewHolder holder = null;
		if (convertView == null) {
			holder = new CircleLableMainViewHolder();
			convertView = inflater.inflate(R.layout.adapter_type_item_layout, null);
			holder.provinceText = (TextView) convertView.findViewById(R.id.province_text);
			holder.selectedMarker = convertView.findViewById(R.id.v_select);
			convertView.setTag(holder);
		} else {
			holder = (CircleLableMainViewHolder) convertView.getTag();
		}
		// Both colours are set on every bind, so a recycled row that was once selected loses its
		// highlight. A selection past the end of the list highlights nothing.
		if (clickTemp == position) {
			holder.provinceText.setTextColor(context.getResources().getColor(R.color
					.color_ff507f));// 选中的颜色
		} else {
			holder.provinceText.setTextColor(context.getResources().getColor(R.color
					.color_4e4e4e));
		}
		holder.provinceText.setText(data.get(position).getLableName());
		return convertView;
	}

	private class CircleLableMainViewHolder {
		TextView provinceText;
		View selectedMarker;
	}
}
