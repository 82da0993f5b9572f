/*
 * Shows orders as product rows with image, title, struck-through market price, preferred price and
 * a line built from province and hospital name. Both prices go through the same currency format
 * resource. Rows reuse views through a holder tag, and every field is set on each bind, so
 * recycled rows carry nothing over.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.Order;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

/**
 * @Title: ServiceReviewAdapter.java
 * @Description: 商品评论适配器
 */
public class ServiceReviewAdapter extends BaseAdapter {
    private Context context;
    private List<Order> couponCommentList;

    public ServiceReviewAdapter(Context context, List<Order> couponCommentList) {
        this.context = context;
        this.couponCommentList = couponCommentList;
    }

    @Override
    public int getCount() {
        return couponCommentList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the order; item ids are 0 for every row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReviewHolder mHolder = null;
        if (convertView == null) {
            mHolder = new ReviewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_service_review, null);
            mHolder.image = (ImageView) convertView.findViewById(R.id.serviceReview_iv_img);
            mHolder.title = (TextView) convertView.findViewById(R.id.serviceReview_tv_title);
            mHolder.marketPrice = (TextView) convertView.findViewById(R.id.serviceReview_tv_marketPrice);
            mHolder.preferPrice = (TextView) convertView.findViewById(R.id.serviceReview_tv_preferPrice);
            mHolder.describe = (TextView) convertView.findViewById(R.id.serviceReview_tv_describe);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ReviewHolder) convertView.getTag();
        }
        // Entries are read without a null check, so each list entry must be non-null.
        Order order = couponCommentList.get(position);
        ImageLoader.loadImage(order.getImgUrl(), mHolder.image, R.color.default_pic);
        mHolder.title.setText(order.getTitle());

        // The resource is a format string filled with the market price; the formatted text then
        // gets the span.
        String rmb = String.format(context.getResources().getString(R.string.RMB), order.getMarketPrice());
        SpannableString markeString = new SpannableString(rmb);
        // The strike-through span covers the whole formatted text, from 0 to its length;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end out of the span.
        markeString.setSpan(new StrikethroughSpan(), 0, rmb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHolder.marketPrice.setText(markeString);

        mHolder.preferPrice.setText(String.format(context.getResources().getString(R.string.RMB),
                order.getPreferPrice()));
        // The describe format takes the province first, then the hospital name, in that order.
        mHolder.describe.setText(String.format(context.getResources().getString(R.string.coupon_more_describe),
               order.getProvince(), order.getHospitalName()));
        return convertView;
    }

    private class ReviewHolder {
        private ImageView image;
        private TextView title;
        private TextView preferPrice;
        private TextView marketPrice;
        private TextView describe;
    }

}
