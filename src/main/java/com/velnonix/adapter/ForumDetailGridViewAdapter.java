/*
 * Shows an array of image URLs as adapter_image cells, each loaded through ImageLoader. When the
 * array holds one to nine entries, each cell is given 90dp square layout params; for any other
 * length the layout's own size is kept.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.ImageLoader;

public class ForumDetailGridViewAdapter extends BaseAdapter {


	private Context context;
	/**
	 * getCount reads this array's length, so it must be non-null.
	 */
	private String[] imageUrl;

	private int gridviewWidth;

	public ForumDetailGridViewAdapter(Context context, String[] imageUrl, int gridviewWidth) {
		this.context = context;
		this.imageUrl = imageUrl;
		this.gridviewWidth = gridviewWidth;
	}



	@Override
	public int getCount() {

		return imageUrl.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailGridHolder commentHolder = null;
		if (convertView == null) {
			commentHolder = new DetailGridHolder();
			convertView = View.inflate(context, R.layout.adapter_image, null);
			commentHolder.image = (ImageView) convertView.findViewById(R.id.adapter_iv);
			convertView.setTag(commentHolder);
		} else {
			commentHolder = (DetailGridHolder) convertView.getTag();
		}

		// Cases 1 to 8 fall through to 9, so every count from one to nine gets the same 90dp size.
		// A count of zero or above nine matches no case and skips the resize.
		switch (getCount()) {
			case 1:

			case 2:

			case 3:

			case 4:

			case 5:

			case 6:

			case 7:

			case 8:

			case 9:
				int gridviewSpace = gridviewWidth / 3;
				LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 90), DensityUtil.dp2px(context, 90));
				commentHolder.image.setLayoutParams(layoutParams2);
				break;
		}


		// Loaded after sizing, with default_pic passed to ImageLoader as the fallback.
		ImageLoader.displayImage(imageUrl[position], commentHolder.image, R.color.default_pic);

		return convertView;
	}

	private class DetailGridHolder {
		public ImageView image;

	}
}
