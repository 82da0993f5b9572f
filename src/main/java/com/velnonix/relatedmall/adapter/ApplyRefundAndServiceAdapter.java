/*
 * Shows the items of an order on a refund or after-sale application screen and lets the user
 * choose how many of each item the application covers. Each row shows the image, name, attribute,
 * price and bought count, plus a NumEditText stepper that is capped at the bought count and starts
 * from it. Stepper presses are not applied here. They are forwarded as a change of +1 or -1 with
 * the row position to the ApplyRefundItemInterface set through setItemApplyChange. The owner is
 * left to update its data and call setData.
 */
package com.velnonix.relatedmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.relatedmall.entity.OrderRelate;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.view.NumEditText;

import java.util.ArrayList;

public class ApplyRefundAndServiceAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<OrderRelate> orders;
    private String status;
    /**
     * This listener is optional; when it is null, stepper presses are dropped.
     */
    private ApplyRefundItemInterface itemInterface;

    public void setItemApplyChange(ApplyRefundItemInterface itemChange)
    {
        itemInterface = itemChange;
    }

    /**
     * status is compared with equals for every row in getView, so it must be non-null. The
     * constructor does not notify the view, but setData does.
     */
    public ApplyRefundAndServiceAdapter(Context context,
                                        ArrayList<OrderRelate> orders, String status)
    {
        this.context = context;
        this.orders = orders;
        this.status = status;
    }

    public void setData(ArrayList<OrderRelate> orders)
    {
        this.orders = orders;

        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return orders.size();
    }

    @Override
    public Object getItem(int i)
    {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        ApplyRefundViewHolder holder = null;
        if (null == convertView)
        {
            holder = new ApplyRefundViewHolder();

            convertView = View.inflate(context, R.layout.adapter_apply_refund_service_item_layout, null);

            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.attributeView = (TextView) convertView.findViewById(R.id.tv_attribute);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
            holder.productCountView = (NumEditText) convertView.findViewById(R.id.net_product_count);
            holder.applyCountLayout = (RelativeLayout) convertView.findViewById(R.id.rl_apply_count);
            holder.lineView = convertView.findViewById(R.id.line);

            convertView.setTag(holder);
        } else
        {
            holder = (ApplyRefundViewHolder) convertView.getTag();
        }

        final OrderRelate singleOrder = orders.get(position);


        //---商品图片
        ImageLoader.displayImage(singleOrder.getSmallImg(), holder.imageView, R.color.default_pic);

        //---商品名称
        holder.titleView.setText(singleOrder.getCommodity_name());

        //---商品属性
        holder.attributeView.setText(singleOrder.getAttribute());

        //---购买数量
        holder.countView.setText("x" + singleOrder.getPaycount());

        //---商品价钱
        holder.priceView.setText("￥" + singleOrder.getCheap_price());

        //---数量变更
        if (status.equals("wait4ph"))
        {
            // For the status "wait4ph" the quantity row and its divider are hidden, and any other
            // status shows both. Both branches set visibility, so recycled rows are always reset.
            holder.applyCountLayout.setVisibility(View.GONE);

            holder.lineView.setVisibility(View.GONE);

        } else
        {
            holder.applyCountLayout.setVisibility(View.VISIBLE);

            holder.lineView.setVisibility(View.VISIBLE);
        }


        //最大可变更的数量
        holder.productCountView.setMaxnum(singleOrder.getPaycount());

        //当前值
        holder.productCountView.setNum(singleOrder.getPaycount());

        // A new listener is set on every bind, so a recycled stepper reports the position of the
        // row it now shows rather than the row it was built for. The stepper's maximum and current
        // value both come from getPaycount, so it starts at the full bought quantity on each bind.
        holder.productCountView.setNumChangedListener(new NumEditText.NumChangedListener()
        {
            @Override
            public void numchanged(int num)
            {

            }

            @Override
            public void addchanged()
            {
                if (itemInterface != null)
                {
                    // Reports +1 for this row. The owner decides how to apply it.
                    itemInterface.applyRefundItemChange(1, position);
                }
            }

            @Override
            public void delchanged()
            {
                if (itemInterface != null)
                {
                    // Reports -1 for this row, in the same way as the increase above.
                    itemInterface.applyRefundItemChange(-1, position);
                }
            }
        });

        return convertView;
    }

    public interface ApplyRefundItemInterface
    {
        void applyRefundItemChange(int change, int position);
    }

    public class ApplyRefundViewHolder
    {
        public TextView titleView;
        public TextView attributeView;
        public TextView priceView;
        public TextView countView;
        public ImageView imageView;
        public NumEditText productCountView;
        public RelativeLayout applyCountLayout;
        public View lineView;
    }
}
