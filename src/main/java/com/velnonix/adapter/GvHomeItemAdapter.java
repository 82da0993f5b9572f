/*
 * Shows up to two post image URLs as a before/after pair of square pictures. The square's side is
 * half of the screen width after a 40dp margin, fixed in the constructor. Each bind resizes the
 * image, loads the URL, and labels the cell by its position.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.shuo.R;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.DensityUtil;

import java.util.List;

public class GvHomeItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> imageUrls;
	private int itemSize = 0;

	public GvHomeItemAdapter(Context context, List<String> imageUrls) {
		this.mContext = context;
		this.imageUrls = imageUrls;
		// If 40dp came to 120 pixels on a 1080-pixel screen, the side is (1080 - 120)/2 = 480
		// pixels, in integer math.
		itemSize = (DeviceInfo.screenWidth - DensityUtil.dip2px(mContext,40))/2;
	}

	@Override
	public int getCount() {
		// A list of 3 URLs yields 2 cells; an empty list yields none.
		return imageUrls.size()<=2?imageUrls.size():2;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_post_gv_item_layout, null);
			holder.image = (ImageView)convertView.findViewById(R.id.iv_posthome_img);
			holder.state = (TextView)convertView.findViewById(R.id.tv_pic_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		
		String url = imageUrls.get(position);
		// Reapplied on every bind so that a recycled view takes the square size before its new
		// image loads.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
		holder.image.setLayoutParams(params);
		ImageLoader.displayImage(url, holder.image, R.color.default_pic);
		
		// Even positions read "之前" (before) and odd ones "现在" (now); with at most two cells, this
		// gives one of each.
		if(position%2 == 0){
			holder.state.setText("之前");
		}else{
			holder.state.setText("现在");
		}
		
		return convertView;
	}
	
	class ViewHolder2{
		ImageView image;
		TextView state;
	}
}
