/*
 * Lists who joined a trade. Each TradeInvolved record becomes a row showing the user's head image,
 * nickname, city, join count and join date. Rows reuse child views through a holder kept in the
 * view's tag. When the record has a user, tapping the row container opens that user's space page
 * in WebOnebuyActivity. The signed-in user is the exception; their id is read from preferences at
 * tap time.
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

import com.velnonix.app.AppConfig;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.onebuy.bean.TradeInvolved;
import com.velnonix.onebuy.bean.User;
import com.velnonix.shuo.R;
import com.velnonix.util.DateUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.webview.WebOnebuyActivity;

import java.util.List;

public class TradeInvolvedAdapter extends BaseAdapter {
	private Context mContext;
	private List<TradeInvolved> datas;

	/**
	 * 
	 * 创建一个新的实例 TradeInvolvedAdapter.
	 * 
	 * @param context
	 * @param datas
	 */
	public TradeInvolvedAdapter(Context context, List<TradeInvolved> datas) {
		this.mContext = context;
		this.datas = datas;
	}

	public void setDatas(List<TradeInvolved> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the record, and getItemId gives 0 for every row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class TradeInvolvedViewHolder {
		public TextView userName;
		public TextView city;
		public TextView joinTime;
		public TextView joinCount;
		public ImageView image;
		public LinearLayout container;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TradeInvolvedViewHolder holder;
		// A null parent drops the root's layout params; the cached holder saves findViewById on
		// recycled rows.
		if (convertView == null) {
			holder = new TradeInvolvedViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.onebuy_tradeinvolved_item_layout, null);
			holder.userName = (TextView) convertView
					.findViewById(R.id.tv_involved_user);
			holder.city = (TextView) convertView
					.findViewById(R.id.tv_involved_city);
			holder.joinTime = (TextView) convertView
					.findViewById(R.id.tv_join_time);
			holder.joinCount = (TextView) convertView
					.findViewById(R.id.tv_join_count);
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_involved_img);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.ll_involved);
			convertView.setTag(holder);
		} else {
			holder = (TradeInvolvedViewHolder) convertView.getTag();
		}
		TradeInvolved tradeInvolved = datas.get(position);
		if (tradeInvolved != null) {
			final User user = tradeInvolved.getUser();
			if (user != null) {
				ImageLoader.displayImage(user.getHeadImg(), holder.image,
						R.color.default_pic);
				// City is wrapped in full-width parentheses, so "Shanghai" is shown as
				// "（Shanghai）".
				holder.city.setText("（" + tradeInvolved.getCity() + "）");
				holder.userName.setText(user.getNickName());
				holder.container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Read on every tap, so the check follows the currently stored user id
						// rather than one captured at bind time.
						String userId = (String) PreferenceUtil.get(mContext,
								"com.velnonix.infor",
								"yymg_userId", "");
						if (!user.getId().equals(userId)) {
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
			} else {
				// A recycled row is cleared here, click listener included, so a record without a
				// user never shows or opens the previous row's user.
				holder.image.setImageResource(R.color.default_pic);
				holder.city.setText("");
				holder.userName.setText("");
				holder.container.setOnClickListener(null);
			}
			// The count is formatted into a string resource and then parsed as HTML, so markup in
			// that resource is rendered around the number.
			holder.joinCount.setText(Html.fromHtml(mContext.getString(
					R.string.onebuy_involved_join_count,
					tradeInvolved.getCount())));
			// Join time is formatted with DateUtil, not the TimeUtil used by the share adapters.
			holder.joinTime.setText(DateUtil.formatDate(tradeInvolved.getCreateTime()));
		}
		return convertView;
	}
}
