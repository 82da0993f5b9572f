/*
 * Supplies image views for a list of URLs, each image sized from the screen width, and returns the
 * URL itself from getItem. setData swaps the list and calls notifyDataSetChanged so the widget
 * asks for views again.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnonix.shuo.R;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class DoctorImageHorizontalAdapter extends BaseAdapter {
	private Context mContext;
	/** 图片 */
	private List<String> imageUrls;
	private int imageWidth = 0;
	private int imageHeight = 0;

	public DoctorImageHorizontalAdapter(Context context,
										List<String> imageUrls) {
		mContext = context;
		this.imageUrls = imageUrls;
		// Both sizes are computed once, from DeviceInfo.screenWidth as it stands at construction.
		// Multiplying before dividing keeps the integer truncation to one step, so a 720 px width
		// gives 720*31/72 = 310 wide and 720*19/72 = 190 high.
		imageWidth = (DeviceInfo.screenWidth * 31) / 72;
		imageHeight = DeviceInfo.screenWidth * 19 / 72;
	}

	public void setData(List<String> list) {
		imageUrls = list;
		notifyDataSetChanged();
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
		DoctorImageViewHolder holder = null;
		if (convertView == null) {
			holder = new DoctorImageViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_doc_gv_item_layout, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_posthome_img);
			convertView.setTag(holder);
		} else {
			holder = (DoctorImageViewHolder) convertView.getTag();
		}
		final String url = imageUrls.get(position);

		// The fixed size is applied again on every bind, recycled or not, before the image is
		// loaded.
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth,
				imageHeight);
		holder.image.setLayoutParams(imageParams);
		ImageLoader.displayImage(url, holder.image, R.color.default_pic);


		return convertView;
	}

	class DoctorImageViewHolder {
		ImageView image;
	}

}
