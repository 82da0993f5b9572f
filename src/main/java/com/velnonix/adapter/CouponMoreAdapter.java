/*
 * Binds a list of Preferential coupons to list rows, one row per entry. getView inflates the row
 * layout only when no recycled view is offered, and keeps the five child views in a
 * CouponMoreViewHolder stored as the view's tag. On every call it refills all five from the entry
 * at that position. The list is held by reference, so changes to it show only after
 * notifyDataSetChanged.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.Preferential;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class CouponMoreAdapter extends BaseAdapter {

	private Context context;
	private List<Preferential> preferentials;//优惠券集合

	public CouponMoreAdapter(Context context, List<Preferential> preferentials) {
		this.context = context;
		this.preferentials = preferentials;
	}

	@Override
	public int getCount() {
		return preferentials.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponMoreViewHolder holder = null;
		// A null convertView means there is no row to recycle. Otherwise its tag already holds the
		// holder built here, so findViewById runs once per inflated row.
		if (convertView == null) {
			holder = new CouponMoreViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_coupon_more, null);

			holder.image = (ImageView) convertView.findViewById(R.id.couponMore_iv_img);
			holder.title = (TextView) convertView.findViewById(R.id.couponMore_tv_title);
			holder.marketPrice = (TextView) convertView.findViewById(R.id.couponMore_tv_marketPrice);
			holder.preferPrice = (TextView) convertView.findViewById(R.id.couponMore_tv_preferPrice);
			holder.describe = (TextView) convertView.findViewById(R.id.couponMore_tv_describe);

			convertView.setTag(holder);
		} else {
			holder = (CouponMoreViewHolder) convertView.getTag();
		}

		Preferential preferential = preferentials.get(position);
		ImageLoader.displayImage(preferential.getImgUrl(), holder.image, R.color.default_pic);
		holder.title.setText(preferential.getTitle());
		// The market price goes through the RMB format string and then gets a strikethrough span
		// from 0 to its full length. The whole old price is crossed out, while the preferential
		// price beside it stays plain.
		String marketPrice = String.format(context.getResources().getString(R.string.RMB), preferential.getMarketPrice());
		SpannableString spannedMarketPrice = new SpannableString(marketPrice);
		spannedMarketPrice.setSpan(new StrikethroughSpan(), 0, marketPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.marketPrice.setText(spannedMarketPrice);
		holder.preferPrice.setText(String.format(context.getResources().getString(R.string.RMB), preferential.getPreferPrice()));
		holder.describe.setText(String.format(context.getResources().getString(R.string.coupon_more_describe), preferential.getProvince(), preferential.getHospitalName()));

		return convertView;
	}

	private class CouponMoreViewHolder {
		private ImageView image;			//图标
		private TextView title;				//标题
		private TextView marketPrice;		//原价（市场价）
		private TextView preferPrice;		//现价（优惠价）
		private TextView describe;			//文字描述
	}
}
