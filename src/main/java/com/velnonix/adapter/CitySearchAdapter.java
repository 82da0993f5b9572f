/*
 * Shows the city name of each Citys entry in a recycled one-text row, reusing the holder cached in
 * the row's tag whenever the list view passes the row back.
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

/**
 * Cities matching the search keyword, one name per row. Taps are handled by the list's owner.
 */
public class CitySearchAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference; getCount and getView read it on each call, so it must be non-null and
	 * edits to it need notifyDataSetChanged.
	 */
	private List<Citys> mList;

	public CitySearchAdapter(Context context, List<Citys> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CitySearchHolder holder;
		if (convertView == null) {
			holder = new CitySearchHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.city_search_item_layout, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_city_name);
			convertView.setTag(holder);
		} else {
			holder = (CitySearchHolder) convertView.getTag();
		}
		// Rewritten on every bind so a recycled row shows this position's city, not its last one.
		holder.name.setText(mList.get(position).getCity());
		return convertView;
	}

	private class CitySearchHolder {
		TextView name;
	}
}
