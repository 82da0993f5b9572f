/*
 * Shows followed circles as a grid of avatar images, one cell per Circle with no cap. setData
 * replaces the list and triggers a full redraw.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velnonix.entity.Circle;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class GvCircleAttentAdapter extends BaseAdapter {

	private Context mContext;
	private List<Circle> attentList;

	public GvCircleAttentAdapter(Context context, List<Circle> attentList) {
		this.mContext = context;
		this.attentList = attentList;
	}
	
	/**
	 * Stores the given list reference without copying it, then notifies so that every visible cell
	 * is rebound to the new data.
	 */
	public void setData(List<Circle> attentList){
		this.attentList = attentList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// No cap applies: every circle in the list gets a cell, and an empty list shows nothing.
		return attentList.size();
	}

	@Override
	public Object getItem(int position) {
		return attentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder2 holder = null;
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_circle_attent_gv_layout, null);
			holder.image = (ImageView)convertView.findViewById(R.id.iv_posthome_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		
		// Loads each circle's big image URL through the avatar loader, with default_avatar shown
		// as the placeholder.
		ImageLoader.displayAvatar(attentList.get(position).getBigImgUrl(), holder.image, R.drawable.default_avatar);
		
		return convertView;
	}
	
	class ViewHolder2{
		ImageView image;
	}
}
