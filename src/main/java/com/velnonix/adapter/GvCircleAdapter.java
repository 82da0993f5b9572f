/*
 * Shows at most three image URLs as square cells. The constructor sets the cell size once from the
 * screen width. On each bind, getView resizes the ImageView to that square and then loads the URL
 * with a color placeholder.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnonix.shuo.R;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class GvCircleAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> imageUrls;
	private int itemSize = 0;

	public GvCircleAdapter(Context context, List<String> imageUrls) {
		this.mContext = context;
		this.imageUrls = imageUrls;
		// This is 5/17 of the screen width in integer math: a 1080-pixel-wide screen gives
		// 1080*5/17 = 317 pixels, with the fraction dropped.
		itemSize = DeviceInfo.screenWidth * 5 / 17;
	}

	@Override
	public int getCount() {
		// Caps the grid at three cells; with fewer URLs, each URL gets its own cell.
		return imageUrls.size()<=3?imageUrls.size():3;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_circle_gv_img_layout, null);
			holder.image = (ImageView)convertView.findViewById(R.id.iv_posthome_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		
		String url = imageUrls.get(position);
		// Built and set on every bind so that recycled views also get the square size before the
		// image loads.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				itemSize, itemSize);
		holder.image.setLayoutParams(params);
		ImageLoader.displayImage(url, holder.image, R.color.default_pic);
		
		return convertView;
	}
	
	class ViewHolder2{
		ImageView image;
	}
}
