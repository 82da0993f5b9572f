/*
 * Shows CircleLable names as text rows for a picker dialog, coloring the row at the index given to
 * setSeclection with the highlight color and every other row with the normal color. Rows are
 * reused through DialogItemHolder.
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

public class PopFomousHDDialogAdapter extends BaseAdapter {

	private Context mContext;
	private List<CircleLable> firstLables;
	private LayoutInflater inflater;
	/**
	 * Index of the highlighted row; the initial -1 matches no row.
	 */
	private int clickTemp = -1;

	public PopFomousHDDialogAdapter(Context mContext, List<CircleLable>
			firstLables){
		this.mContext = mContext;
		this.firstLables = firstLables;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Only stores the index; the caller must call notifyDataSetChanged for rows to repaint.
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
		// Returns the position itself, not the label at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DialogItemHolder holder;
		if (convertView == null) {
			holder = new DialogItemHolder();
			convertView = inflater.inflate(R.layout.pop_science_item_layout, null);
			holder.label = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (DialogItemHolder) convertView.getTag();
		}
			
		// Both branches set a color, so a reused row loses a highlight it showed for another
		// position.
		if(clickTemp == position) {
			holder.label.setTextColor(mContext.getResources().getColor(R.color.color_ff507f));
		}else{
			holder.label.setTextColor(mContext.getResources().getColor(R.color.color_4e4e4e));
		}
		holder.label.setText(firstLables.get(position).getLableName());
		
		return convertView;
	}

	private class DialogItemHolder{
		TextView label;
	}

}
