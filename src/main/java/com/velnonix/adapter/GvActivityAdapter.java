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
 * Picture grid of an activity row, one cell per picture URL; the other picture grids are this one
 * with their own cell layout.
 */
public class GvActivityAdapter extends BaseAdapter {

	private Context mContext;
	protected List<String> imageUrls;
	private int layoutId;
	private int imageId;

	public GvActivityAdapter(Context context, List<String> imageUrls) {
		this(context, imageUrls, R.layout.adapter_activity_gv_item_layout, R.id.iv_activity_img);
	}

	/** A grid of the given cell layout, whose picture view has the given id. */
	protected GvActivityAdapter(Context context, List<String> imageUrls, int layoutId, int imageId) {
		this.mContext = context;
		this.imageUrls = imageUrls;
		this.layoutId = layoutId;
		this.imageId = imageId;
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
			convertView = LayoutInflater.from(mContext).inflate(layoutId, null);
			holder.image = (ImageView) convertView.findViewById(imageId);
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
