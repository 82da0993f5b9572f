/*
 * Lists provinces in recycled pop-up rows and colours one of them as picked. The picked row is a
 * bare position in clickTemp, set by setSeclection, and getView compares each position with it to
 * choose the accent or the default text colour. refresh swaps the list but keeps clickTemp, so the
 * same position stays highlighted even if a different province now sits there.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.entity.Province;
import com.velnonix.shuo.R;

import java.util.List;

/**
 * Provinces of the mall search area pop-up, with the current one highlighted.
 */
public class MallCityAdapter extends BaseAdapter {

	private Context mContext;
	private List<Province> provinces;
	/**
	 * -1 means no row is highlighted.
	 */
	private int clickTemp = -1;

	public MallCityAdapter(Context context, List<Province> provinces) {
		this.mContext = context;
		this.provinces = provinces;
	}

	/**
	 * Highlights the row at position and redraws the list.
	 */
	public void setSeclection(int position) {
		// With position 2, the redraw paints row 2 in color_ff507f and every other row in
		// color_4e4e4e; a position past the end highlights nothing.
		clickTemp = position;
		notifyDataSetChanged();
	}

	public void refresh(List<Province> provinces) {
		this.provinces = provinces;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MallCityHolder holder;
		if (convertView == null) {
			holder = new MallCityHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_science_item_layout, null);
			holder.itemText = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (MallCityHolder) convertView.getTag();
		}
		// Both colours are set because a recycled row keeps whichever colour it had at its
		// previous position.
		if (clickTemp == position) {
			holder.itemText.setTextColor(mContext.getResources().getColor(R.color.color_ff507f));
		} else {
			holder.itemText.setTextColor(mContext.getResources().getColor(R.color.color_4e4e4e));
		}
		holder.itemText.setText(provinces.get(position).getProvince());
		return convertView;
	}

	private class MallCityHolder {
		TextView itemText;
	}
}
