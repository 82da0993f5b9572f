/*
 * Turns a list of Share records into list rows that show a poster, the prize item name,
 * HTML-rendered share text and a three-column image grid. The constructor fixes three things: the
 * display mode `from`, the grid width, and the signed-in user id read from preferences. getView
 * then applies that same mode to every row and reuses each row's child views through a holder
 * stored as the view's tag. Tapping an avatar opens that user's space page in WebOnebuyActivity,
 * except for the signed-in user.
 */
package com.velnonix.onebuy.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.adapter.ForumDetailGridViewAdapter;
import com.velnonix.app.AppConfig;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.onebuy.bean.Share;
import com.velnonix.onebuy.bean.User;
import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.TimeUtil;
import com.velnonix.webview.WebOnebuyActivity;
import com.pelsaria.velnonix.view.GridViewScrollView;

import java.util.List;

public class ShareOrderAdapter extends BaseAdapter {
	private Context mContext;
	private List<Share> datas;
	/**
	 * Signed-in user id, read once in the constructor, so a login change made later is only seen
	 * by a newly built adapter.
	 */
	String yymgUserId;
	private int screenWidth, gridviewWidth;
	int from;

	/**
	 * 
	 * 创建一个新的实例 ShareOrderAdapter.
	 * 
	 * @param context
	 */
	public ShareOrderAdapter(Context context, List<Share> datas,
			int from) {
		mContext = context;
		this.datas = datas;
		screenWidth = DeviceInfo.screenWidth;
		// Fixed once and shared by every row; the same width is handed to each image adapter so
		// its cells are sized against it.
		gridviewWidth = screenWidth - DensityUtil.dip2px(mContext, 60.0F);
		this.from = from;
		yymgUserId = (String) PreferenceUtil.get(mContext,
				"com.velnonix.infor", "yymg_userId",
				"");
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
		// Returns the position itself rather than the Share, so callers needing the record must
		// index datas directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	private class ShareOrderViewHolder {
		public ImageView avatar;
		private GridViewScrollView gridView;
		private ImageView dateIcon;
		private TextView nickname, prize, content, time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareOrderViewHolder holder;
		// Inflating with a null parent drops the root layout's own layout params; the holder
		// caches the child views so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ShareOrderViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_share_order_layout, null);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.forumDetail_circleImg_head);
			holder.dateIcon = (ImageView) convertView
					.findViewById(R.id.iv_date);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.forumDetail_tv_nickname);
			holder.prize = (TextView) convertView
					.findViewById(R.id.share_tv_prize);
			holder.content = (TextView) convertView
					.findViewById(R.id.forumDetail_tv_content);
			holder.time = (TextView) convertView
					.findViewById(R.id.share_tv_time);
			holder.gridView = (GridViewScrollView) convertView
					.findViewById(R.id.forumDetail_gridView);
			convertView.setTag(holder);
		} else {
			holder = (ShareOrderViewHolder) convertView.getTag();
		}
		final Share share = datas.get(position);
		if (share != null) {
			// `from` never changes for an adapter, so every row takes the same branch; that is why
			// neither branch restores the visibilities the other one hides.
			if(from == 1){
				ImageLoader.displayAvatar(share.getUser().getHeadImg(),holder.avatar, R.drawable.default_avatar);
				holder.dateIcon.setVisibility(View.GONE);
				holder.nickname.setText(share.getUser().getNickName());
				holder.time.setText(TimeUtil.formatTime(Long.valueOf(share.getCreateTime())));
			}else{
				holder.dateIcon.setVisibility(View.VISIBLE);
				holder.avatar.setVisibility(View.GONE);
				// In this mode the formatted date goes into the nickname view next to the date
				// icon, while the avatar and the time view are hidden.
				holder.nickname.setText(TimeUtil.formatTime(Long.valueOf(share.getCreateTime())));
				holder.time.setVisibility(View.GONE);
			}
			// The listener is attached in both modes but can only fire while the avatar is visible
			// (from == 1); the user is looked up at tap time, and a null user or the signed-in
			// user's own id does nothing.
			holder.avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					User user = share.getUser();
					if (user != null&&!user.getId().equals(yymgUserId)) {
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
			
			holder.prize.setText("获奖商品：" + share.getCommName());
			holder.content.setText(Html.fromHtml(share.getShareText()));
			
			String[] urls = {};
			int size = 0;
			// Image URLs arrive as one comma-separated string: "a.jpg,b.jpg" gives two cells,
			// while an empty or whitespace-only string hides the grid.
			if (!share.getImgUrls().trim().equals("")) {
				urls = share.getImgUrls().trim().split(",");
				size = urls.length;
				
				holder.gridView.setVisibility(View.VISIBLE);
				
			} else {
				holder.gridView.setVisibility(View.GONE);
			}
			
			// Width is set on every bind so a recycled grid always takes gridviewWidth, with its
			// height following the content.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			holder.gridView.setLayoutParams(params);
			holder.gridView.setNumColumns(3);
			
			// Only rows with images get a new image adapter; an empty row hides the grid instead,
			// so any adapter left from a recycled row is not shown. Disabling the grid removes
			// click and press feedback on its cells.
			if (size > 0) {				
				ForumDetailGridViewAdapter imageAdapter = new ForumDetailGridViewAdapter(
						mContext, urls, gridviewWidth);
				holder.gridView.setAdapter(imageAdapter);
				holder.gridView.setClickable(false);
				holder.gridView.setPressed(false);
				holder.gridView.setEnabled(false);
			}
		}
		return convertView;
	}

}
