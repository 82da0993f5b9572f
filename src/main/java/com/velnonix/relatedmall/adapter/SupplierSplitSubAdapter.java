/*
 * Fills the nested goods list inside one supplier row of the split-order screen, showing each
 * item's image, name, price, quantity and attribute with no click handling. The list is taken as
 * given in the constructor and has no setter. SupplierSplitAdapter builds a new instance each time
 * it binds a supplier row.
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

/**
 * Description :供应商拆单-子
 */
public class SupplierSplitSubAdapter extends BaseAdapter {

        private Context context;
private List<OrderRelate> orders;
public SupplierSplitSubAdapter(Context context, List<OrderRelate> orders) {
        super();
        this.context = context;
        this.orders = orders;
        }

@Override
public int getCount() {
        return orders.size();
        }

@Override
public Object getItem(int i) {
        return orders.get(i);
        }

@Override
public long getItemId(int i) {
        return 0;
        }


@Override
public View getView(final int position, View convertView, ViewGroup parent) {
        SupplierSplitSubViewHolder holder;
        // Inflate and look up widgets only for a new row; recycled rows get their holder back from
        // the tag.
        if (convertView == null) {
                holder = new SupplierSplitSubViewHolder();
                convertView = View.inflate(context, R.layout.adapter_beauty_supplier_item_sub_layout, null);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
                holder.attributeText = (TextView) convertView.findViewById(R.id.tv_attribute);
                convertView.setTag(holder);
                } else {
                holder = (SupplierSplitSubViewHolder) convertView.getTag();
                }

        OrderRelate relate = orders.get(position);

                ImageLoader.displayImage(relate.getSmallImg(), holder.image, R.color.default_pic);
                holder.titleText.setText(relate.getCommodity_name());
                // The price carries the ￥ prefix, e.g. a cheap_price of 99 reads ￥99, while the
                // count is shown as a bare number.
                holder.priceText.setText("￥"+relate.getCheap_price());
                // Adding "" turns the count into text; passing the int directly would be read as a
                // string resource id.
                holder.countText.setText(relate.getAppendcount()+"");
                holder.attributeText.setText(relate.getAttribute());

                return convertView;
        }

    public class SupplierSplitSubViewHolder {
public TextView titleText,countText,priceText,attributeText;
public ImageView image;
        }

}
