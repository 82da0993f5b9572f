/*
 * Lists category names in a popup and highlights the single row whose position matches the
 * selection set through setSeclection.
 */
package com.velnonix.relatedmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.relatedmall.entity.AmtType;
import com.velnonix.shuo.R;

import java.util.List;

public class PopSelectDialogAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<AmtType> firstLables;
	/**
	 * -1 matches no position, so no row is highlighted until a selection is set.
	 */
	private int clickTemp = -1;

	public PopSelectDialogAdapter(Context mContext, List<AmtType> mlabels) {
		this.mContext = mContext;
		this.firstLables = mlabels;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Only stores the position; the highlight shows when the list next redraws, for example after
	 * notifyDataSetChanged.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public int getCount() {
		return firstLables.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the label object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = inflater.inflate(R.layout.pop_science_item_layout, null);
			holder.itemText = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}

		// Both branches set a colour, so a recycled view that was highlighted goes back to the
		// normal colour. With the selection at 2, only row 2 gets the highlight colour.
		if (clickTemp == position) {
			holder.itemText.setTextColor(mContext.getResources().getColor(R.color.color_ff507f));
		} else {
			holder.itemText.setTextColor(mContext.getResources().getColor(R.color.color_4e4e4e));
		}

		holder.itemText.setText(firstLables.get(position).getClassname());
		return convertView;
	}

	private class ViewHolder2 {
		TextView itemText;
	}

}
