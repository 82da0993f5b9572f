/*
 * Binds Share records to list rows with avatar, nickname, formatted time, HTML-rendered text and a
 * three-column image grid. Rows reuse their child views through a holder kept in the view's tag.
 * The grid width is computed once in the constructor and shared by every row's image adapter.
 * Tapping an avatar opens that user's space page in WebOnebuyActivity. Tapping a grid cell opens
 * PictureShowActivity with the row's whole image list and the tapped index.
 */
package com.velnonix.onebuy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.app.AppConfig;
import com.velnonix.forum.PictureShowActivity;
import com.velnonix.onebuy.bean.Share;
import com.velnonix.onebuy.bean.User;
import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.TimeUtil;
import com.velnonix.webview.WebOnebuyActivity;
import com.pelsaria.velnonix.view.GridViewScrollView;

import java.util.ArrayList;
import java.util.List;

public class SunSharingAdapter extends BaseAdapter {
	private Context mContext;
	private List<Share> datas;
	/**
	 * Screen width less 60 dp, fixed in the constructor and used by every row and its image
	 * adapter.
	 */
	private int gridviewWidth;

	/**
	 * 
	 * 创建一个新的实例 SunSharingAdapter.
	 * 
	 * @param context
	 */
	public SunSharingAdapter(Context context, List<Share> datas) {
		mContext = context;
		this.datas = datas;
		gridviewWidth = DeviceInfo.screenWidth
				- DensityUtil.dip2px(context, 60.0F);
	}

	public void setDatas(List<Share> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Share, and every item id below is 0.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class SunSharingViewHolder {
		private ImageView avatar;
		private GridViewScrollView gridView;
		private TextView nickname, content, time;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SunSharingViewHolder holder;
		// A null parent means the root's layout params are dropped; the holder lets recycled rows
		// skip findViewById.
		if (convertView == null) {
			holder = new SunSharingViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.onebuy_sunsharing_item_layout, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.gridView = (GridViewScrollView) convertView
					.findViewById(R.id.gv_share_list);
			convertView.setTag(holder);
		} else {
			holder = (SunSharingViewHolder) convertView.getTag();
		}
		final Share share = datas.get(position);
		if (share != null) {
			ImageLoader.displayImage(share.getUser().getHeadImg(), holder.avatar,
					R.color.default_pic);
			holder.avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					User user = share.getUser();
					// No comparison with the signed-in user is made here, so even the poster's own
					// avatar opens the space page.
					if (user != null) {
						Intent intent = new Intent(mContext,
								WebOnebuyActivity.class);
						intent.putExtra("url", AppConfig.yymgoWebUrl
								+ "index/user_space.html?userId="
								+ user.getId());
						intent.putExtra("title", user.getNickName());
						mContext.startActivity(intent);
					}
				}
			});
			holder.nickname.setText(share.getUser().getNickName());
			holder.time.setText(TimeUtil.formatTime(Long.valueOf(share.getCreateTime())));
			holder.content.setText(Html.fromHtml(share.getShareText()));

			String[] urls = {};
			int size = 0;
			// Comma-separated URLs: "a,b,c" yields three cells; a blank or whitespace-only string
			// hides the grid.
			if (!share.getImgUrls().trim().equals("")) {
				urls = share.getImgUrls().trim().split(",");
				size = urls.length;
				holder.gridView.setVisibility(View.VISIBLE);
			} else {
				holder.gridView.setVisibility(View.GONE);
			}

			// Reapplied on each bind so recycled grids keep the shared width and a content-sized
			// height.
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			holder.gridView.setLayoutParams(params);
			holder.gridView.setNumColumns(3);

			// Only rows with images get a fresh adapter and listener, while empty rows hide the
			// grid. The transparent selector removes the tap highlight from cells.
			if (size > 0) {
				OneBuyGridViewAdapter imageAdapter = new OneBuyGridViewAdapter(
						mContext, urls, gridviewWidth);
				holder.gridView.setAdapter(imageAdapter);
				holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				// Copied into a final local so the anonymous listener can capture it; each bind
				// captures that row's own array.
				final String[] imgUrls = urls;
				holder.gridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, final int posiiton, long id) {
								// A fresh ArrayList is built on each tap because
								// putStringArrayListExtra takes an ArrayList. For "a,b,c", tapping
								// the second cell sends currentIndex 1 with [a, b, c].
								ArrayList<String> imageUrls = new ArrayList<String>();
								for (int i = 0; i < imgUrls.length; i++) {
									String url = imgUrls[i];
									imageUrls.add(url);
								}
								Intent intent = new Intent(mContext,
										PictureShowActivity.class);
								intent.putExtra("currentIndex", posiiton);
								intent.putStringArrayListExtra("imageUrls",
										imageUrls);
								mContext.startActivity(intent);
							}
						});
			}
		}
		return convertView;
	}
}
