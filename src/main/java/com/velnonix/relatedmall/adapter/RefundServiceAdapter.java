/*
 * Shows order items as rows with an image, name, attribute, quantity and a check box, for picking
 * items for a refund or after-sales request. The adapter reads from the list given to its
 * constructor. Each row's check box writes its state back into the matching OrderRelate. If a
 * listener was set through setItemCheckChange, the box then reports the item id, the row position
 * and the new state to it. Because the check state lives in the items, rows rebuilt after
 * scrolling show the same selection.
 */
package com.velnonix.relatedmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.relatedmall.entity.OrderRelate;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.ArrayList;

/**
 * 退款/售后
 *
 */
public class RefundServiceAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OrderRelate> orders;
    /**
     * Optional receiver of check changes; while it is null, clicks still update the item but
     * nothing is told.
     */
    private RefundItemInterface itemCheckInterface;

    public void setItemCheckChange(RefundItemInterface i) {
        this.itemCheckInterface = i;
    }


    public RefundServiceAdapter(Context context,
                                ArrayList<OrderRelate> orders) {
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
        RefundServiceViewHolder holder;
        // Rows are recycled: a new view is inflated and its widgets looked up once, then the
        // holder is kept in the view's tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new RefundServiceViewHolder();
            convertView = View.inflate(context, R.layout.adapter_refund_service_item_layout, null);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.iv_img);
            holder.attributeText= (TextView) convertView
                    .findViewById(R.id.tv_attribute);
            holder.countText = (TextView) convertView
                    .findViewById(R.id.tv_count);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_cart_item_check);
            convertView.setTag(holder);
        } else {
            holder = (RefundServiceViewHolder) convertView.getTag();
        }
        final OrderRelate relate = orders.get(position);
        ImageLoader.displayImage(relate.getSmallImg(), holder.image,
                R.color.default_pic);
        holder.titleText.setText(relate.getCommodity_name());
        holder.attributeText.setText(relate.getAttribute());
        // Building a string, e.g. "x3" for a pay count of 3, keeps setText from taking the number
        // as a resource id.
        holder.countText.setText("x"+relate.getPaycount());
        // Both states are set because a recycled view may still show the check of the row it held
        // before.
        if (relate.isCheck()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // A new listener is set on every bind so a click acts on this row's item and position, not
        // those of the row the view last showed.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isCheck = ((CheckBox) v).isChecked();
                relate.setCheck(isCheck);
                if(itemCheckInterface != null)
                    itemCheckInterface.cartItemChange(relate.getId(),position,isCheck);
            }
        });
        return convertView;
    }


    public class RefundServiceViewHolder {
        public TextView titleText,attributeText,countText;
        public ImageView image;
        CheckBox checkBox;
    }

    /**
     * The first argument is the item's id, the second its position in the list.
     */
    public interface RefundItemInterface {
        public void cartItemChange(int orderRelaId,int position,boolean chisk);
    }
}
