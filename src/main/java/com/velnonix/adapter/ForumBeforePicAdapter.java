/*
 * Supplies four 75dp image cells from a list of image URLs. A cell whose position has a URL loads
 * that image, and a cell past the end of the list shows the picselectbtn_un_upload placeholder.
 * Row views are recycled through a holder in the tag.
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
import com.velnonix.util.DensityUtil;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class ForumBeforePicAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> imageUrls;

	public ForumBeforePicAdapter(Context context, List<String> imageUrls) {
		this.mContext = context;
		this.imageUrls = imageUrls;
	}



	@Override
	public int getCount() {

		// Always four cells whatever the list size, so empty or short lists still show
		// placeholders; getItem, by contrast, indexes the list directly and fails for positions
		// past its end.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BeforePicHolder beforePicHolder;
		if (convertView == null) {
			beforePicHolder = new BeforePicHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_post_pic_gv_layout, null);
			beforePicHolder.image = (ImageView) convertView.findViewById(R.id.iv_posthome_img);
			convertView.setTag(beforePicHolder);
		} else {
			beforePicHolder = (BeforePicHolder) convertView.getTag();
		}
		// Size is set again on every bind, converted from dp by DensityUtil, so recycled views all
		// get the same 75dp square.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 75),
				DensityUtil.dp2px(mContext, 75));
		beforePicHolder.image.setLayoutParams(layoutParams);

		// An empty list and a position past the list both fall back to the placeholder; only
		// positions below the size load a URL.
		if (imageUrls.size() == 0) {
			beforePicHolder.image.setImageResource(R.drawable.picselectbtn_un_upload);
		} else {
			if (position >= imageUrls.size()) {
				beforePicHolder.image.setImageResource(R.drawable.picselectbtn_un_upload);
				if (position == 4) {
					beforePicHolder.image.setVisibility(View.GONE);
				}
			} else {
				ImageLoader.displayImage(imageUrls.get(position),
						beforePicHolder.image, R.color.default_pic);
			}
		}

		return convertView;
	}

	class BeforePicHolder {
		ImageView image;
	}
}
