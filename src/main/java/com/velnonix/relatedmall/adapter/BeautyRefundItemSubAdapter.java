/*
 * Binds the products of one refund order to the nested list inside a refund row, showing image,
 * name, attribute text and the quantity under after-sale. The parent adapter builds a new instance
 * on each bind. Rows are recycled through a holder kept in the view tag, and unlike the order sub
 * list no price or state text is shown.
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

public class BeautyRefundItemSubAdapter extends BaseAdapter {

	private Context context;
	private List<OrderRelate> orderRelates;

	public BeautyRefundItemSubAdapter(Context context, List<OrderRelate> orders) {
		this.context = context;
		orderRelates = orders;
	}

	@Override
	public int getCount() {
		return orderRelates.size();
	}

	@Override
	public Object getItem(int position) {
		return orderRelates.get(position);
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

			convertView = View.inflate(context, R.layout.adapter_beauty_refund_order_sub_item_layout, null);

			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_refund_img);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_refund_title);
			holder.countText = (TextView) convertView.findViewById(R.id.tv_refund_count);
			holder.attributeText = (TextView) convertView.findViewById(R.id.tv_refund_attribute);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}

		OrderRelate order = orderRelates.get(position);
		ImageLoader.display(order.getSmallImg(), holder.imageView, R.color.default_pic);
		holder.titleText.setText(order.getCommodity_name());
		// The count comes from the after-sale quantity, not the quantity paid for, so a product
		// bought twice with one unit returned shows "x1".
		holder.countText.setText("x" + order.getAfter_count());
		holder.attributeText.setText(order.getAttribute());

		return convertView;
	}

	public class ViewHolder2 {
		public ImageView imageView;
		public TextView titleText;
		public TextView countText;
		public TextView attributeText;
	}

}
