/*
 * Shows one text view per CircleLable with its label name, caching that view in a holder kept as
 * the view's tag. setData replaces the list and refreshes. The constructor takes only an
 * ArrayList, while setData accepts any List.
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

import java.util.ArrayList;
import java.util.List;

public class CircleLabelHorizontalAdapter extends BaseAdapter {
	private List<CircleLable> lables;
	private Context mContext;

	public CircleLabelHorizontalAdapter(Context context, ArrayList<CircleLable> listBean) {
		mContext = context;
		lables = listBean;
	}

	public void setData(List<CircleLable> listBean) {
		lables = listBean;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null; an empty list gives no rows.
		return lables.size();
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
		CircleLabelHorizontalViewHolder holder = null;
		if (convertView == null) {
			holder = new CircleLabelHorizontalViewHolder();
			// Inflated with a null parent, so the root's layout_ attributes are not applied by a
			// parent. Only the name text view is cached.
			convertView = LayoutInflater.from(mContext).inflate(R.layout
					.activity_circle_lable_horizontal_list_layout, null);
			holder.labelText = (TextView) convertView.findViewById(R.id.tv_circle);
			convertView.setTag(holder);
		} else {
			holder = (CircleLabelHorizontalViewHolder) convertView.getTag();
		}
		CircleLable circle = lables.get(position);
		holder.labelText.setText(circle.getLableName());
		return convertView;
	}

	private static class CircleLabelHorizontalViewHolder {
		private TextView labelText;
	}
}
