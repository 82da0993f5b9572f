/*
 * Binds the products of one order to the nested list inside an order row, showing image, name,
 * unit price, quantity paid for, attribute text and a per-product after-sale label. The parent
 * adapter builds a new instance on each bind, so the list it holds always belongs to the order
 * currently shown. Rows are recycled through a holder kept in the view tag.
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

import java.util.List;

public class BeautyOrderItemSubAdapter extends BaseAdapter {

	private Context context;// 运行上下文
	private List<OrderRelate> orders;

	public BeautyOrderItemSubAdapter(Context context, List<OrderRelate> orders) {
		this.context = context;
		this.orders = orders;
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

			convertView = View.inflate(context, R.layout.adapter_beauty_order_item_sub_layout, null);

			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
			holder.attributeText = (TextView) convertView.findViewById(R.id.tv_attribute);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}

		OrderRelate order = orders.get(position);
		ImageLoader.display(order.getSmallImg(), holder.imageView, R.color.default_pic);
		holder.titleText.setText(order.getCommodity_name());
		// Price and count get the prefixes "￥" and "x", so a price of 59.9 and a paycount of 2
		// show as "￥59.9" and "x2".
		holder.priceText.setText("￥" + order.getPrice());
		holder.countText.setText("x" + order.getPaycount());
		holder.attributeText.setText(order.getAttribute());

		// Starts empty, so a product with an unknown status clears any label left on a recycled
		// row. getStatus must not return null here, because equals is called on its result.
		String state = "";
		if (order.getStatus().equals("aftersale")) {
			state = "退款售后中";
		} else if (order.getStatus().equals("close")) {
			state = "退款关闭";
		} else if (order.getStatus().equals("success")) {
			state = "退款成功";
		}

		holder.stateText.setText(state);

		return convertView;
	}

	public class ViewHolder2 {
		public ImageView imageView;
		public TextView titleText;
		public TextView countText;
		public TextView priceText;
		public TextView stateText;
		public TextView attributeText;
	}

}
