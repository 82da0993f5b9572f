/*
 * Shows at most three post image URLs as square cells whose side is 5/17 of the screen width. When
 * the list holds more than three URLs, the third cell also shows the full picture count. Each bind
 * resizes the image, loads the URL, and sets the count label's visibility.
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

import java.util.List;

public class GvHomeTopLineAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> imageUrls;
	private int itemSize = 0;

	public GvHomeTopLineAdapter(Context context, List<String> imageUrls) {
		this.mContext = context;
		this.imageUrls = imageUrls;
		// Integer math: a 1080-pixel-wide screen gives 1080*5/17 = 317 pixels.
		itemSize = DeviceInfo.screenWidth * 5 / 17;
	}

	@Override
	public int getCount() {
		// Caps the grid at three cells, so position 2 is the last one that can be drawn.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_topline_gv_item_layout, null);
			holder.image = (ImageView)convertView.findViewById(R.id.iv_posthome_img);
			holder.state = (TextView)convertView.findViewById(R.id.tv_pic_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		
		String url = imageUrls.get(position);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				itemSize, itemSize);
		// Reapplied on every bind so that recycled views keep the square size.
		holder.image.setLayoutParams(params);
		ImageLoader.displayImage(url, holder.image, R.color.default_pic);
		
		// the last visible cell shows the total picture count
		if(imageUrls.size()>3&&position==2){
			// With 7 URLs, cell 2 reads "7张图" (7 pictures); with exactly 3 URLs, no cell shows the
			// label.
			holder.state.setVisibility(View.VISIBLE);
			holder.state.setText(imageUrls.size()+"张图");
		} else {
			// Hidden explicitly so that a recycled cell which once showed the count does not keep
			// it.
			holder.state.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class ViewHolder2{
		ImageView image;
		TextView state;
	}
}
