/*
 * Feeds a list view with favorited items, one row per FavoritsObject: thumbnail, title, tagline,
 * hospital name, order count, sale price, and a market price drawn with a strikethrough. Rows are
 * recycled through a FavoritsViewHolder in the view tag. refresh replaces the whole list and
 * updataView removes one entry, and both then redraw through notifyDataSetChanged. updataView also
 * tells the caller through ItemCancelInterface when the list becomes empty.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.FavoritsObject;
import com.velnonix.event.ItemCancelInterface;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

/**
 * 收藏
 *
 */
public class MineFavoritsAdapter extends BaseAdapter {
	private List<FavoritsObject> datas = null;
	private Context mContext;
	private LayoutInflater inflater;

	public MineFavoritsAdapter(Context mContext, List<FavoritsObject> datas) {
		super();
		this.mContext = mContext;
		this.datas = datas;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * 刷新数据
	 * @param datas
	 *
	 */
	public void refresh(List<FavoritsObject> datas) {
		// The new list replaces the old one by reference, and the redraw then reads from it.
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returns the list size either way; datas must be non-null here.
		return datas.size() == 0 ? 0 : datas.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the FavoritsObject at i, which must be in range.
		return datas == null ? null : datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		FavoritsViewHolder holder;
		if (convertView == null) {
			holder = new FavoritsViewHolder();
			convertView = View.inflate(mContext,
					R.layout.adapter_mine_favorits, null);

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_img);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.hospitalNameView = (TextView) convertView
					.findViewById(R.id.tv_hospitalname);

			holder.preferPriceView = (TextView) convertView
					.findViewById(R.id.tv_preferPrice);
			holder.marketPriceView = (TextView) convertView
					.findViewById(R.id.tv_marketPrice);
			holder.reservationView = (TextView) convertView
					.findViewById(R.id.tv_reservation);
			convertView.setTag(holder);
		} else
			holder = (FavoritsViewHolder) convertView.getTag();

		FavoritsObject info = datas.get(i);

		// R.color.default_pic serves as the placeholder until the thumbnail loads.
		ImageLoader.displayImage(info.getSmallImgUrl(), holder.imageView, R.color.default_pic);
		holder.titleView.setText(info.getTitle());
		holder.contentView.setText(info.getHonSay());
		// The order count is placed into mall_order_count, and the result is parsed as HTML.
		holder.reservationView.setText(Html.fromHtml(mContext.getString(
				R.string.mall_order_count, info.getOrderCount())));
		holder.hospitalNameView.setText(info.getHospitalName());

		// The RMB resource is a format pattern, and the price is substituted into it with
		// String.format.
		holder.preferPriceView.setText(String.format(mContext.getResources()
				.getString(R.string.RMB), info.getPreferPrice()));
		String marketPrice = String.format(mContext.getResources().getString(
				R.string.RMB), info.getMarketPrice());
		// The span runs from 0 to the full length, so the whole formatted price, currency text
		// included, is struck through; a 6-character string gets the span [0, 6).
		SpannableString ss = new SpannableString(marketPrice);
		StrikethroughSpan ss1 = new StrikethroughSpan();
		ss.setSpan(ss1, 0, marketPrice.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.marketPriceView.setText(ss);
		return convertView;
	}

	private class FavoritsViewHolder {
		ImageView imageView;// 图片
		TextView titleView, contentView, hospitalNameView, preferPriceView,
				marketPriceView, reservationView;
	}

	/**
	 * Removes position i from the list the adapter holds, so i must be in range. When this removes
	 * the last item, removeItemChange runs before notifyDataSetChanged.
	 */
	public void updataView(int i, ItemCancelInterface itemCancelInterface) {
		datas.remove(i);
		if (datas.size() <= 0) {
			itemCancelInterface.removeItemChange();
		}
		this.notifyDataSetChanged();
	}

}
