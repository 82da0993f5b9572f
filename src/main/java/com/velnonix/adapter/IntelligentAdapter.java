package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.shuo.R;

/**
 * Sort orders of the mall search pop-up ("智能推荐", "销量最高", "价格最低"), with the current one
 * highlighted.
 */
public class IntelligentAdapter extends BaseAdapter {

	private Context mContext;
	private String[] titles;
	/**
	 * -1 means no row is highlighted.
	 */
	private int clickTemp = -1;

	public IntelligentAdapter(Context context, String[] titles) {
		this.mContext = context;
		this.titles = titles;
	}

	/**
	 * Highlights the row at position and redraws the list.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IntelligentHolder holder;
		if (convertView == null) {
			holder = new IntelligentHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_science_item_layout, null);
			holder.itemText = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (IntelligentHolder) convertView.getTag();
		}
		// Both branches set a colour, because a recycled row keeps the colour of its last position.
		if (clickTemp == position) {
			holder.itemText.setTextColor(mContext.getResources().getColor(R.color.color_ff507f));
		} else {
			holder.itemText.setTextColor(mContext.getResources().getColor(R.color.color_4e4e4e));
		}
		holder.itemText.setText(titles[position]);
		return convertView;
	}

	private class IntelligentHolder {
		TextView itemText;
	}
}
