/*
 * Shows search results as coupon rows with image, title, hospital, preferred price, struck-through
 * market price and order count, and opens the coupon detail screen when a row is tapped. Views are
 * found once per inflated row and kept in a holder tag. Data can be swapped with setData, which
 * leaves the redraw to the caller, or with refresh, which redraws at once. Each bind attaches a
 * new click listener that carries the row position and the list in use at that moment.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.entity.SearchObject;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class SearchCouponMoreAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<SearchObject> datas;
	
	public SearchCouponMoreAdapter(Context mContext, List<SearchObject> datas) {
		this.mContext = mContext;
		this.datas = datas;
	}
	
	/**
	 * Replaces the list without notifying the list view; the caller must call notifyDataSetChanged
	 * before rows match the new data.
	 */
	public void setData(List<SearchObject> datas){
		this.datas = datas;
	}
	
	public void refresh(List<SearchObject> datas) {
		this.datas = datas;
		this.notifyDataSetChanged();
	}
	
	
	
	@Override
	public int getCount() {
		return datas.size();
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
		
		CouponHolder mHolder = null;
		if (convertView == null) {
			mHolder = new CouponHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mall_preferred, null);
			mHolder.root = (RelativeLayout) convertView.findViewById(R.id.rl_parentRoot);
			mHolder.image = (ImageView) convertView.findViewById(R.id.iv_mallImage);
			mHolder.title = (TextView) convertView.findViewById(R.id.tv_mallTitle);
			mHolder.hospitalName = (TextView) convertView.findViewById(R.id.tv_mallHospName);
			mHolder.preferPrice = (TextView) convertView.findViewById(R.id.tv_mallPrice);
			mHolder.marketPrice = (TextView) convertView.findViewById(R.id.tv_beforPri);
			// Set once at inflation; the paint flags stay with the view, so recycled rows keep the
			// strike-through.
			mHolder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			mHolder.orderCount = (TextView) convertView.findViewById(R.id.tv_orderCount);
			mHolder.divider = convertView.findViewById(R.id.pre_line);
			
			convertView.setTag(mHolder);
		}else{
			mHolder = (CouponHolder) convertView.getTag();
		}
		
		SearchObject searchObject = datas.get(position);
		if (searchObject != null) {
			// The listener holds the list passed now, so a later refresh does not change which
			// list it reads from.
			mHolder.root.setOnClickListener(new CouponClickListener(position, datas));
			ImageLoader.loadImage(searchObject.getSmallImgUrl(), mHolder.image, R.color.default_pic);
			mHolder.title.setText(searchObject.getTitle());
			mHolder.hospitalName.setText(searchObject.getHospitalName());
			mHolder.preferPrice.setText(searchObject.getPreferPrice());
			mHolder.marketPrice.setText("￥" + searchObject.getMarketPrice());
			mHolder.orderCount.setText(searchObject.getOrderCount());
			// Hides the divider under the last row only, e.g. with 5 items position 4 hides it and
			// positions 0 to 3 show it.
			if (position == datas.size() - 1) {
			    mHolder.divider.setVisibility(View.GONE);
			} else {
                mHolder.divider.setVisibility(View.VISIBLE);
            }
			
		}
		return convertView;
	}

	private class CouponHolder {
		public RelativeLayout root;
		public ImageView image;
		public TextView title;
		public TextView hospitalName;
		public TextView preferPrice;
		public TextView marketPrice;
		public TextView orderCount;
		public View divider;
	}
	private class CouponClickListener implements View.OnClickListener {
		private int position;
		private List<SearchObject> items;

		public CouponClickListener(int position, List<SearchObject> items) {
			super();
			this.position = position;
			this.items = items;
		}

		@Override
		public void onClick(View v) {
			// Only a tap on the root layout starts the detail screen, passing the item's ID under
			// the "ID" extra.
			switch (v.getId()) {
			case R.id.rl_parentRoot:
				Intent intent = new Intent(mContext, CouponDetailActivity.class);
				intent.putExtra("ID", items.get(position).getID());
				mContext.startActivity(intent);
				break;
			}
		}
	}		
	

}
