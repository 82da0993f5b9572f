/*
 * Binds each Preferential of the list to a recycled coupon row. When the list view passes no row
 * back, getView inflates one and caches its six child views in a holder stored as the row's tag.
 * It then rewrites every one of those views from the item at that position, so nothing from a
 * row's earlier item remains. Both prices go through the same RMB format string.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.Preferential;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

/**
 * Offers of a circle: image, title, hospital, city, offer price and the struck-through market
 * price of each. The list is the fragment's own, so appended pages show after notifyDataSetChanged.
 */
public class CirleCouponAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Read on each call rather than copied, so it must be non-null.
	 */
	private List<Preferential> preferentials;

	public CirleCouponAdapter(Context context, List<Preferential> preferentials) {
		this.mContext = context;
		this.preferentials = preferentials;
	}

	@Override
	public int getCount() {
		return preferentials.size();
	}

	@Override
	public Object getItem(int position) {
		return preferentials.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it names a slot, not an offer, and shifts when items are
		// inserted ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CirleCouponHolder holder;
		if (convertView == null) {
			holder = new CirleCouponHolder();
			convertView = View.inflate(mContext, R.layout.adapter_circle_coupon_item_layout, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_coupon_img);
			holder.title = (TextView) convertView.findViewById(R.id.tv_coupon_title);
			holder.hospitalName = (TextView) convertView.findViewById(R.id.tv_coupon_hospital);
			holder.city = (TextView) convertView.findViewById(R.id.tv_coupon_city);
			holder.preferPrice = (TextView) convertView.findViewById(R.id.tv_coupon_prefer_price);
			holder.marketPrice = (TextView) convertView.findViewById(R.id.tv_coupon_market_price);
			// Storing the holder as the tag is what lets the else branch skip the six findViewById
			// lookups on a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (CirleCouponHolder) convertView.getTag();
		}

		Preferential preferential = preferentials.get(position);
		// Called on every bind, recycled rows included, so the image view gets this offer's URL
		// instead of keeping the previous one.
		ImageLoader.displayImage(preferential.getSmallImgUrl(), holder.image, R.color.default_pic);
		holder.title.setText(preferential.getTitle());
		holder.hospitalName.setText(preferential.getHospitalName());
		holder.city.setText(preferential.getCity());
		holder.preferPrice.setText(mContext.getResources().getString(R.string.RMB, preferential.getPreferPrice()));
		// The whole formatted market price is struck through.
		String marketPrice = mContext.getResources().getString(R.string.RMB, preferential.getMarketPrice());
		// A new SpannableString on each bind means a reused row never carries an old span; for a
		// formatted text of 6 characters the span runs from 0 to 6, covering every character.
		SpannableString spannableString = new SpannableString(marketPrice);
		spannableString.setSpan(new StrikethroughSpan(), 0, marketPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.marketPrice.setText(spannableString);
		return convertView;
	}

	private class CirleCouponHolder {
		ImageView image;
		TextView title;
		TextView hospitalName;
		TextView city;
		TextView preferPrice;
		TextView marketPrice;
	}
}
