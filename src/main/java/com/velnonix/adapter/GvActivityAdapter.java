package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

/**
 * Picture grid of an activity row, one cell per picture URL.
 */
public class GvActivityAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> imageUrls;

	public GvActivityAdapter(Context context, List<String> imageUrls) {
		this.mContext = context;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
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
		ActivityPicHolder holder;
		if (convertView == null) {
			holder = new ActivityPicHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_activity_gv_item_layout, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_activity_img);
			convertView.setTag(holder);
		} else {
			holder = (ActivityPicHolder) convertView.getTag();
		}
		ImageLoader.displayImage(imageUrls.get(position), holder.image, R.color.default_pic);
		return convertView;
	}

	class ActivityPicHolder {
		ImageView image;
	}
}
