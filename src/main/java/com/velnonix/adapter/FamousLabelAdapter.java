/*
 * Lists CircleLable names as text items and highlights the single position held in clickTemp.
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

public class FamousLabelAdapter extends BaseAdapter {
	private Context mContext;
	private List<CircleLable> firstLables;

	/**
	 * Starts at 0, so the first label is highlighted before any selection is made.
	 */
	private int clickTemp = 0;
	private LayoutInflater inflater;

	// 标识选择的Item
	public void setSeclection(int position) {
		clickTemp = position;
	}

	public FamousLabelAdapter(Context context, List<CircleLable> lables) {
		this.mContext = context;
		this.firstLables = lables;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return firstLables.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FamousLabelViewHolder holder = null;
		if (convertView == null) {
			holder = new FamousLabelViewHolder();
			convertView = inflater.inflate(R.layout.famous_label_item_layout,
					null);
			holder.label = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (FamousLabelViewHolder) convertView.getTag();
		}
		// Both branches set color and size, since a recycled view may still carry the highlight.
		// setTextSize with no unit takes sp, so the selected label is 16 sp and the others 15 sp.
		if (clickTemp == position) {
			holder.label.setTextColor(mContext.getResources().getColor(R.color.color_ff507f));
			holder.label.setTextSize(16);
		} else {
			holder.label.setTextColor(mContext.getResources().getColor(R.color.color_4e4e4e));
			holder.label.setTextSize(15);
		}
		holder.label.setText(firstLables.get(position).getLableName());
		return convertView;
	}

	private class FamousLabelViewHolder {
		TextView label;
	}
}
