/*
 * Shows every image URL in the list as a 105dp square cell, with no cap on the count. Each bind
 * loads the URL into the cell's image with a color placeholder.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velnonix.shuo.R;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.DensityUtil;

import java.util.List;

public class GvDoctorCaseDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> imageUrls;
	private int width = 0;

	public GvDoctorCaseDetailAdapter(Context context, List<String> imageUrls) {
		this.mContext = context;
		this.imageUrls = imageUrls;
		// This is the screen width minus a 20dp margin, split three ways: if 20dp came to 60
		// pixels on a 1080-pixel screen, the result is (1080 - 60)/3 = 340.
		width = (DeviceInfo.screenWidth - DensityUtil.dip2px(mContext,20))/3;
	}

	@Override
	public int getCount() {
		// Every URL in the list gets a cell, and an empty list shows none.
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_doctor_case_gv_detail_layout, null);
			holder.image = (ImageView)convertView.findViewById(R.id.iv_posthome_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		
		// Each cell is forced to a 105dp square; this is reapplied on recycled views, and the cell
		// size does not depend on the list length.
		convertView.setLayoutParams(new AbsListView.LayoutParams(DensityUtil.dip2px(mContext,105),DensityUtil.dip2px(mContext,105)));

		ImageLoader.displayImage(imageUrls.get(position), holder.image, R.color.default_pic);
		
		return convertView;
	}

	class ViewHolder2 {
		ImageView image;
	}
}
