/*
 * Shows a list of hot-search entries, one text cell per entry holding its K_Name. refresh swaps in
 * a new list and redraws, and views are recycled through a holder kept as the view tag.
 */
package com.velnonix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.entity.HotSearchObject;
import com.velnonix.shuo.R;

import java.util.List;

public class HomeHotSearchAdapter extends BaseAdapter {
	private Context context;
	private List<HotSearchObject> data = null;
	private LayoutInflater inflater;

	public HomeHotSearchAdapter(Context context, List<HotSearchObject> data) {
		super();
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list reference rather than copying it, then notifyDataSetChanged makes the
	 * attached view call getCount and getView again.
	 */
	public void refresh(List<HotSearchObject> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Both arms of the conditional give the list size, so the result is simply data.size().
		return (data.size() == 0 ? 0 : data.size());
	}

	@Override
	public Object getItem(int position) {
		return (data == null ? null : data.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HotSearchHolder viewHolder;
		if (convertView == null) {
			viewHolder = new HotSearchHolder();
            convertView = inflater.inflate(R.layout.search_gridview_item, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.search_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HotSearchHolder) convertView.getTag();
        }
		// Each bind sets the text again, because a recycled view still shows the previous entry's
		// name.
		viewHolder.title.setText(data.get(position).getK_Name());
		return convertView;
	}

	private class HotSearchHolder {
		TextView title;
	}

}
