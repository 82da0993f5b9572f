/*
 * Shows a list of image URLs as 85dp square cells of adapter_forum_detail_pic, recycling views
 * through a holder in the tag. The count equals the list size, so every cell has a URL and no
 * placeholder cells occur.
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

public class ForumDetailPicAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> imageUrls;
	public ForumDetailPicAdapter(Context context, List<String> imageUrls) {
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
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DetailPicHolder detailPicHolder;
		if (convertView == null) {
			detailPicHolder = new DetailPicHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_forum_detail_pic, null);
			detailPicHolder.image = (ImageView) convertView.findViewById(R.id.iv_posthome_img);
			convertView.setTag(detailPicHolder);
		} else {
			detailPicHolder = (DetailPicHolder) convertView.getTag();
		}
		// Set on every bind so a recycled view always has the 85dp square size.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 85),
				DensityUtil.dp2px(mContext, 85));
		detailPicHolder.image.setLayoutParams(layoutParams);
		String imgUrl = imageUrls.get(position);
		// The tag is set to this URL just before the comparison, so the check below holds on each
		// bind and the cell always loads its own URL.
		detailPicHolder.image.setTag(imgUrl);

		if(imgUrl.equals((String)detailPicHolder.image.getTag())){
			ImageLoader.displayImage(imgUrl,
					detailPicHolder.image, R.color.default_pic);
		}

		return convertView;
	}

	class DetailPicHolder {
		ImageView image;
	}
}
