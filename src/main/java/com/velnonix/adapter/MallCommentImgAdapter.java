/*
 * Shows one image per URL of a comment in recycled cells, reading a plain array that setData can
 * swap without a redraw.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

/**
 * Image strip of a mall comment, one cell per image URL.
 */
public class MallCommentImgAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * An array, so getCount is its length; it must be non-null.
	 */
	private String[] urls;

	public MallCommentImgAdapter(Context context, String[] urls) {
		this.mContext = context;
		this.urls = urls;
	}

	/**
	 * Replaces the URLs without redrawing; the caller calls notifyDataSetChanged.
	 */
	public void setData(String[] urls) {
		// Only the reference changes here; cells already drawn keep their old images until the
		// strip binds them again.
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public Object getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentImgHolder holder;
		if (convertView == null) {
			holder = new CommentImgHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_mall_comment_img_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_comment_img);
			convertView.setTag(holder);
		} else {
			holder = (CommentImgHolder) convertView.getTag();
		}
		// Called on every bind, so a reused cell is pointed at this position's URL instead of its
		// previous one.
		ImageLoader.displayImage(urls[position], holder.image, R.color.default_pic);
		return convertView;
	}

	private class CommentImgHolder {
		ImageView image;
	}
}
