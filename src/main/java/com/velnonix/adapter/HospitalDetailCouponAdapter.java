/*
 * Displays one coupon cell per circle label in the list. setData replaces the list and triggers a
 * redraw. Every cell is given the same white text and the unreceived-coupon background, and no
 * field from the list items is written into it. A selection index and a position callback are
 * stored through their setters.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.entity.CircleLable;
import com.velnonix.shuo.R;

import java.util.List;

public class HospitalDetailCouponAdapter extends BaseAdapter {
    private Context mContext;
    private List<CircleLable> circles;

    private CircleLablesAdapter.IListViewPos listViewPos;

    /**
     * Unlike setters that only swap the reference, this one calls notifyDataSetChanged itself, so
     * the caller does not need to.
     */
    public void setData(List<CircleLable> circles) {
        this.circles = circles;
        notifyDataSetChanged();
    }

    public void setOnSetSelection(CircleLablesAdapter.IListViewPos listViewPos) {
        this.listViewPos = listViewPos;
    }

    /**
     * Stores the index in clickTemp, which starts at -1 and is not read in getView.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    private int clickTemp = -1;

    public HospitalDetailCouponAdapter(Context context, List<CircleLable> circles) {
        mContext = context;
        this.circles = circles;
    }

    @Override
    public int getCount() {
        return circles.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HospitalCouponHolder viewHolder;
        if (convertView == null) {
            viewHolder = new HospitalCouponHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_hospital_detail_coupon_layout, null);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_coupon_price);
            viewHolder.limitText = (TextView) convertView.findViewById(R.id.tv_coupon_limit);
            viewHolder.couponLayout = (LinearLayout) convertView.findViewById(R.id.ll_coupon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HospitalCouponHolder) convertView.getTag();
        }
        // Colours and background are applied on every bind, so recycled cells come back in the
        // same default state.
        viewHolder.priceText.setTextColor(mContext.getResources().getColor(R.color.text_white));
        viewHolder.limitText.setTextColor(mContext.getResources().getColor(R.color.text_white));
        viewHolder.couponLayout.setBackgroundResource(R.drawable.coupon_unreceive);
        return convertView;
    }

    /**
     * Callback with a single position argument. The stored listener field uses the type of the
     * same name declared in CircleLablesAdapter, not this one.
     */
    public interface IListViewPos {
        void onSetSelection(int pos);
    }

    private static class HospitalCouponHolder {
        private TextView priceText;
        private TextView limitText;
        private LinearLayout couponLayout;

    }
}
