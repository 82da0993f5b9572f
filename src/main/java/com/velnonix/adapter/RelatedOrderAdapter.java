/*
 * Binds a list of orders to rows that show a thumbnail, title, deal count, hospital name and
 * prepayment text. Each row's child views are found once at inflation and kept in a holder set as
 * the row's tag, so recycled rows skip the lookups. The prepayment string comes from a resource
 * format and is parsed as HTML, so markup in that resource styles the text.
 */
package com.velnonix.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.Order;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class RelatedOrderAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared across getView calls and overwritten on each one; it only refers to the row currently
     * being bound.
     */
    private OrderHolder holder = null;
    private List<Order> orders;
    private Activity activity;

    public RelatedOrderAdapter(Activity activity,Context context, List<Order> orders) {
        super();
        this.context = context;
        this.orders = orders;
        this.activity = activity;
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new OrderHolder();
            convertView = View.inflate(context, R.layout.adapter_order_item_layout, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.hospitalName = (TextView) convertView.findViewById(R.id.tv_order_hospital_name);
            holder.count = (TextView) convertView.findViewById(R.id.tv_order_count);
            holder.pay = (TextView) convertView.findViewById(R.id.tv_order_pay);
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_order_pic);
            convertView.setTag(holder);
        } else {
            holder = (OrderHolder) convertView.getTag();
        }
        
        Order order = orders.get(position);
        // Only a non-null order fills the row's views.
        if (orders.get(position) != null) {

            ImageLoader.loadImage(order.getSmallImgUrl(), holder.picture,
                    R.color.default_pic);
            holder.title.setText(order.getTitle());
            // Deal count is shown with an x prefix, e.g. 3 becomes "x3".
            holder.count.setText("x" + order.getDealCount());
            holder.hospitalName.setText(context.getString(R.string.hospital_text, order.getHospitalName()));
            holder.pay.setText(Html.fromHtml(context.getString(R.string.price_pre_related, order.getPrepayment())));

        }

        return convertView;
    }

    public class OrderHolder {
        public TextView title;
        ImageView picture;
        public TextView hospitalName;
        public TextView pay;
        public TextView count;
    }

}
