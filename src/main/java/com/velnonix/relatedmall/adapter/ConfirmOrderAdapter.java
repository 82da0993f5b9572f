/*
 * Shows the products of an order being confirmed, one row each with image, name, attribute,
 * quantity added and discounted price. setData swaps the whole list and notifies the list view so
 * it redraws at once. Rows are recycled through a holder kept in the view tag.
 */
package com.velnonix.relatedmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.relatedmall.entity.OrderRelate;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.ArrayList;

public class ConfirmOrderAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<OrderRelate> orders;

	public ConfirmOrderAdapter(Context context, ArrayList<OrderRelate> orders) {
		this.context = context;
		this.orders = orders;
	}

	/**
	 * Keeps the passed list itself rather than a copy, so later edits to that list appear on the
	 * next redraw.
	 */
	public void setData(ArrayList<OrderRelate> goods) {
		orders = goods;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder = null;
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = View.inflate(context, R.layout.adapter_order_confirm_item_layout, null);

			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.attributeText = (TextView) convertView.findViewById(R.id.tv_attribute);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			holder.countText = (TextView) convertView.findViewById(R.id.tv_count);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}

		OrderRelate order = orders.get(position);
		ImageLoader.display(order.getSmallImg(), holder.imageView, R.color.default_pic);
		holder.titleText.setText(order.getCommodity_name());
		holder.attributeText.setText(order.getAttribute());
		// The count is the appended quantity and the price is the discounted price, so 3 units at
		// 19.9 show "x3" and "￥19.9". The order detail adapter uses the same layout but shows the
		// paid count instead.
		holder.countText.setText("x" + order.getAppendcount());
		holder.priceText.setText("￥" + order.getCheap_price());
		return convertView;
	}

	public class ViewHolder2 {
		public ImageView imageView;
		public TextView titleText;
		public TextView attributeText;
		public TextView priceText;
		public TextView countText;
	}
}
