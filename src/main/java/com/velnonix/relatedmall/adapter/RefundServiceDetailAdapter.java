/*
 * Lists order items read-only on a refund or after-sales detail screen, showing image, name,
 * attribute, after-sales count and the amount allowed. Rows reuse views through a holder kept in
 * each view's tag. setData swaps the whole list and asks the list view to redraw.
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

public class RefundServiceDetailAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<OrderRelate> orders;
    public RefundServiceDetailAdapter(Context context,
                                ArrayList<OrderRelate> orders) {
        super();
        this.context = context;
        this.orders = orders;
    }

    /**
     * Stores the given list itself, so it must not be null (getCount calls size on it), and
     * notifyDataSetChanged makes the list rebind its visible rows.
     */
    public void setData(ArrayList<OrderRelate> goodslists) {
        this.orders = goodslists;
        this.notifyDataSetChanged();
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
        RefundServiceDetailViewHolder holder;
        // Inflate and look up widgets only when no recycled view is given; otherwise reuse the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new RefundServiceDetailViewHolder();
            convertView = View.inflate(context, R.layout.adapter_refund_service_detail_item_layout, null);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.iv_img);
            holder.attributeText= (TextView) convertView
                    .findViewById(R.id.tv_attribute);

            holder.priceText = (TextView) convertView
                    .findViewById(R.id.tv_price);
            holder.countText = (TextView) convertView
                    .findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (RefundServiceDetailViewHolder) convertView.getTag();
        }
        final OrderRelate relate = orders.get(position);
        ImageLoader.displayImage(relate.getSmallImg(), holder.image,
                R.color.default_pic);
        holder.titleText.setText(relate.getCommodity_name());
        holder.attributeText.setText(relate.getAttribute());
        // The count shown is the after-sales count rather than the paid count, e.g. an after_count
        // of 2 reads "x2"; the price line shows the allowed amount after the subtotal label.
        holder.countText.setText("x"+relate.getAfter_count());
        holder.priceText.setText("小计："+relate.getAfter_allow_money());
        return convertView;
    }


    public class RefundServiceDetailViewHolder {
        public TextView titleText,attributeText,countText,priceText;
        public ImageView image;

    }
}
