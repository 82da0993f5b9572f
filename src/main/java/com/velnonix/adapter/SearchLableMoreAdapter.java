/*
 * Shows label search results as one-line text rows, taking each row's text from the label name.
 * Rows reuse their inflated view through a holder tag. setData swaps the list without a redraw,
 * while refresh swaps it and notifies the list view.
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

public class SearchLableMoreAdapter extends BaseAdapter{
	
	private Context context;
	private List<CircleLable> datas;
	
	public SearchLableMoreAdapter(Context context, List<CircleLable> datas) {
		this.context = context;
		this.datas = datas;
	}
	
	/**
	 * The caller must call notifyDataSetChanged afterwards for the rows to show the new list.
	 */
	public void setData(List<CircleLable> datas){
		this.datas = datas;
	}
	
	public void refresh(List<CircleLable> datas){
		this.datas = datas;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the label entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LableHolder mHolder = null;
		if (convertView == null) {
			mHolder = new LableHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_lable_item, null);
			mHolder.title = (TextView) convertView.findViewById(R.id.search_lable_title);
			convertView.setTag(mHolder);
		}else{
			mHolder = (LableHolder) convertView.getTag();
		}
		
		CircleLable searchObject = datas.get(position);
		// Only a non-null entry sets the title text.
		if (searchObject != null) {
			mHolder.title.setText(searchObject.getLableName());
		}
		return convertView;
	}

	
	
	private class LableHolder {
		public TextView title;
	}
	
	

}
