/*
 * Shows each hot search word in a recycled grid cell, reading the word list at draw time; refresh
 * swaps in a new list and redraws.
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

/**
 * Hot search words of the doctor and hospital search, one word per cell.
 */
public class HDHotSearchAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Not final: refresh replaces the reference, after which edits to the earlier list no longer
	 * reach the grid.
	 */
	private List<String> data;

	public HDHotSearchAdapter(Context context, List<String> data) {
		this.mContext = context;
		this.data = data;
	}

	/**
	 * Replaces the list and redraws at once.
	 */
	public void refresh(List<String> data) {
		this.data = data;
		// Makes the grid call getCount and getView again, so it picks up the new list's size and
		// words.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Zero for an empty list, so the grid then shows no cells.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotSearchHolder holder;
		if (convertView == null) {
			holder = new HotSearchHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search_gridview_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.search_title);
			convertView.setTag(holder);
		} else {
			holder = (HotSearchHolder) convertView.getTag();
		}
		holder.title.setText(data.get(position));
		return convertView;
	}

	private class HotSearchHolder {
		TextView title;
	}
}
