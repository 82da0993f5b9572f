/*
 * Shows up to two post image URLs as a before/after pair. getView loads each URL with a color
 * placeholder and labels even positions "之前" (before) and odd ones "现在" (now).
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class GvHomeAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> imageUrls;

	public GvHomeAdapter(Context context, List<String> imageUrls) {
		this.mContext = context;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		// Caps the grid at 2, matching the two texts the labels below alternate between.
		return imageUrls.size()<=2?imageUrls.size():2;
	}

	@Override
	public Object getItem(int position) {
		// Indexes the full list, so it can return a URL beyond the two cells that are shown.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_post_gv_layout, null);
			holder.image = (ImageView)convertView.findViewById(R.id.iv_posthome_img);
			holder.state = (TextView)convertView.findViewById(R.id.tv_pic_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		
		// The default_pic color shows until the image loads.
		ImageLoader.displayImage(imageUrls.get(position), holder.image, R.color.default_pic);
		
		// With the cap of two, cell 0 always reads "before" and cell 1 always reads "now".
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
