/*
 * Shows a list of FavoritsObject rows with two row layouts, picked per item by its type string:
 * type "3" goes to MallPreferredDelegate and type "7" goes to FavoritsNewDelegate. The constructor
 * registers both delegates with the base adapter. The base adapter then calls each delegate's
 * isForViewType to choose a layout and its convert to fill that layout. Both delegates read the
 * outer adapter's shared mDatas and mContext. updataView removes a row, tells the caller when the
 * list has become empty, and then refreshes the list.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.adapter.lvadapter.CommonViewHolder;
import com.velnonix.adapter.lvadapter.ItemViewDelegate;
import com.velnonix.adapter.lvadapter.MultiItemTypeAdapter;
import com.velnonix.entity.FavoritsObject;
import com.velnonix.event.ItemCancelInterface;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class MineFavoritsNewAdapter extends MultiItemTypeAdapter<FavoritsObject> {

	public MineFavoritsNewAdapter(Context context, List<FavoritsObject> datas) {
		super(context, datas);

		addItemViewDelegate(new MallPreferredDelegate());
		addItemViewDelegate(new FavoritsNewDelegate());
	}
	
	/**
	 * 商城优选
	 *
	 */
	class MallPreferredDelegate implements ItemViewDelegate {
		@Override
		public int getItemViewLayoutId() {
			return R.layout.item_mall_preferred;
		}

		@Override
		public boolean isForViewType(Object item, int position) {
			return isMallPreferred((FavoritsObject) item, position);
		}

		@Override
		public void convert(CommonViewHolder holder, Object item, int position) {
			bindMallPreferred(holder, (FavoritsObject) item, position);
		}


		/**
		 * Matches only the exact string "3". A null type is not matched, because the call is made
		 * on the literal.
		 */
		public boolean isMallPreferred(FavoritsObject item, int position) {
			return "3".equals(item.getType());
		}

		public void bindMallPreferred(CommonViewHolder holder, FavoritsObject item, int position) {
			ImageView iv_mallImage = (ImageView) holder.getView(R.id.iv_mallImage);
			TextView tv_mallTitle = (TextView) holder.getView(R.id.tv_mallTitle);
			TextView tv_mallHospName = (TextView) holder.getView(R.id.tv_mallHospName);
			TextView tv_mallPrice = (TextView) holder.getView(R.id.tv_mallPrice);
			TextView tv_beforPri = (TextView) holder.getView(R.id.tv_beforPri);
			// setFlags replaces every paint flag with strikethrough plus anti-aliasing. It runs on
			// each bind, so recycled rows always draw the original price struck through.
			tv_beforPri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			TextView tv_orderCount = (TextView) holder.getView(R.id.tv_orderCount);
			View pre_line = holder.getView(R.id.pre_line);
			ImageLoader.loadImage(item.getSmallImgUrl(), iv_mallImage, R.color.default_pic);
			tv_mallTitle.setText(item.getTitle());
			tv_mallHospName.setText(item.getHospitalName());
			tv_mallPrice.setText(item.getPreferPrice());
			// Adds the currency sign by joining strings. The other delegate builds its prices from
			// a format resource instead.
			tv_beforPri.setText("￥"+item.getMarketPrice());
			tv_orderCount.setText(item.getOrderCount());
			// Hides the divider only under the last row. With 5 items, position 4 hides it and
			// positions 0 to 3 show it. The else branch is needed because a recycled row may still
			// carry a hidden divider.
			if (position==mDatas.size()-1){
				pre_line.setVisibility(View.GONE);
			}else {
				pre_line.setVisibility(View.VISIBLE);
			}
		}
	}


	/**
	 * 新品
	 *
	 */
	class FavoritsNewDelegate implements ItemViewDelegate {
		@Override
		public int getItemViewLayoutId() {
			return R.layout.adapter_mine_favorits_new;
		}

		@Override
		public boolean isForViewType(Object item, int position) {
			return isNewFavorite((FavoritsObject) item, position);
		}

		@Override
		public void convert(CommonViewHolder holder, Object item, int position) {
			FavoritsObject favoritsObject = (FavoritsObject) item;
			bindNewFavorite(holder, favoritsObject, position);
		}

		/**
		 * Matches only the exact string "7".
		 */
		public boolean isNewFavorite(FavoritsObject item, int position) {
			return "7".equals(item.getType());
		}

		public void bindNewFavorite(CommonViewHolder holder, FavoritsObject favoritsObject, int position) {

			ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
			TextView tv_title = (TextView) holder.getView(R.id.tv_title);
			TextView tv_content = (TextView) holder.getView(R.id.tv_content);
			TextView tv_hospitalname = (TextView) holder.getView(R.id.tv_hospitalname);
			TextView tv_preferPrice = (TextView) holder.getView(R.id.tv_preferPrice);
			TextView tv_marketPrice = (TextView) holder.getView(R.id.tv_marketPrice);
			TextView tv_reservation = (TextView) holder.getView(R.id.tv_reservation);


			ImageLoader.loadImage(favoritsObject.getSmallImgUrl(), iv_img, R.color.default_pic);
			tv_title.setText(favoritsObject.getTitle());
			tv_title.setMaxLines(2);
			// This layout is shared, so the content and hospital-name views are hidden explicitly
			// for these rows.
			tv_content.setVisibility(View.GONE);
			tv_hospitalname.setVisibility(View.GONE);

			// The formatted string resource goes through Html.fromHtml, so any markup in the
			// resource is shown styled rather than as literal tags.
			tv_reservation.setText(Html.fromHtml(mContext.getString(R.string.amt_pro_sales_count, favoritsObject.getOrderCount())));
			tv_preferPrice.setText(String.format(mContext.getResources().getString(R.string.RMB), favoritsObject.getPreferPrice()));
		
			String markPrice = String.format(mContext.getResources().getString(R.string.RMB), favoritsObject.getMarketPrice());
			SpannableString sp_marketPrice = new SpannableString(markPrice);
			// The span covers index 0 to the full length, so the whole formatted market price is
			// struck through. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from picking
			// up the strike.
			sp_marketPrice.setSpan(new StrikethroughSpan(), 0, markPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_marketPrice.setText(sp_marketPrice);
		}


	}

	/**
	 * position must be a valid index into mDatas, or List.remove throws IndexOutOfBoundsException.
	 * Example: with one item, removing position 0 leaves size 0, so removeItemChange fires before
	 * notifyDataSetChanged redraws the list.
	 */
	public void updataView(int position, ItemCancelInterface itemCancelInterface){
		mDatas.remove(position);
		if (mDatas.size()<=0){
			itemCancelInterface.removeItemChange();
		}
		notifyDataSetChanged();
	}
	
}
