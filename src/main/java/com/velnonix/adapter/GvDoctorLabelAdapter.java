/*
 * Shows circle labels as text tags, with exactly one position styled as selected. clickTemp holds
 * that position. setSeclection changes it and redraws, and getView compares each cell's position
 * against it. setData swaps in a new list without touching the selection.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.entity.CircleLable;
import com.velnonix.shuo.R;

import java.util.List;

public class GvDoctorLabelAdapter extends BaseAdapter {

	private Context mContext;
	private List<CircleLable> lables;

	public GvDoctorLabelAdapter(Context context, List<CircleLable> lables) {
		this.mContext = context;
		this.lables = lables;
	}
	
	/**
	 * clickTemp is kept, so the same index stays highlighted in the new list; call setSeclection
	 * afterwards if the selection must change.
	 */
	public void setData(List<CircleLable> lables){
		this.lables = lables;
		notifyDataSetChanged();
	}
	
	/**
	 * Starts at 0, so the first label is highlighted before any selection is made; an index
	 * outside the list highlights nothing.
	 */
	private int clickTemp = 0;
	//标识选择的Item  
	public void setSeclection(int position) {  
	    clickTemp = position;  
	    notifyDataSetChanged();  
	}  

	@Override
	public int getCount() {
		return lables.size();
	}

	@Override
	public Object getItem(int position) {
		return lables.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder2 holder = null;
		if(convertView == null){
			holder = new ViewHolder2();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_doctor_label_gv_layout,null);
			holder.label = (TextView) convertView.findViewById(R.id.tvTagName);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder2) convertView.getTag();
		}
		
		CircleLable circleLable = lables.get(position);
		
		holder.label.setText(circleLable.getLableName());
		
		// Both branches set background, size and color, so a recycled cell never keeps the
		// selected style; sizes are 15 against 13 in the default scaled-pixel unit.
		if (clickTemp == position) {
			holder.label.setBackgroundResource(R.drawable.tag_bg_red);
			holder.label.setTextSize(15);
			holder.label.setTextColor(ContextCompat.getColor(mContext,R.color.color_ff618c));
		}else{
			holder.label.setBackgroundResource(R.drawable.tag_bg_gray);
			holder.label.setTextSize(13);
			holder.label.setTextColor(ContextCompat.getColor(mContext,R.color.color_666666));
		}
		
		return convertView;
	}
	
	class ViewHolder2{
		TextView label;
	}
}
