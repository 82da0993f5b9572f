/*
 * Shows at most three refund image thumbnails from a list of URLs. Each one is loaded through the
 * image loader with a placeholder colour while it loads.
 */
package com.velnonix.relatedmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class RefundPicAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> imageUrls;

	public RefundPicAdapter(Context mContext, List<String> imageUrls) {
		this.mContext = mContext;
		this.imageUrls = imageUrls;
	}

	/**
	 * Swaps the URL list without notifying observers, so the grid shows the new images when it
	 * next redraws.
	 */
	public void setData(List<String> images) {
		imageUrls = images;
	}

	@Override
	public int getCount() {
		// Caps the cell count at three: 5 URLs give 3 cells, 2 give 2, and an empty list gives
		// none, so positions past the third are never bound.
		return imageUrls.size() <= 3 ? imageUrls.size() : 3;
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
		ViewHolder2 holder;
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_refund_pic_gv_layout, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_posthome_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		ImageLoader.display(imageUrls.get(position), holder.imageView, R.color.default_pic);
		return convertView;
	}

	class ViewHolder2 {
		ImageView imageView;
		LinearLayout picLayout;
	}
}
