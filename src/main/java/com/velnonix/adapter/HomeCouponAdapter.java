/*
 * Lists mall coupon items. Each cell shows a title, a description, the hospital name, a
 * preferential price, a struck-through market price, an order count and a recommended badge. Both
 * prices are formatted through the R.string.RMB pattern. Tapping a cell's container opens
 * CouponDetailActivity with the item's ID as an extra. The click listener looks that item up in
 * the list it holds, at the position it was bound to.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.entity.MallItemObject;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ImageDisplayUtil;

import java.util.List;

/**
 * 商城列表
 */

public class HomeCouponAdapter extends BaseAdapter {

    private Context mContext;
    private List<MallItemObject> datas;
    private UserPrefs share;

    public HomeCouponAdapter(Context context, List<MallItemObject> datas) {

        mContext = context;
        this.datas = datas;

        share = new UserPrefs(context);
    }

    @Override
    public int getCount() {

        return datas.size();
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CouponViewHolder holder = null;
        if (convertView == null) {
            holder = new CouponViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_item_adapter, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.preferPriceView = (TextView) convertView.findViewById(R.id.tv_preferPrice);
            holder.marketPriceView = (TextView) convertView.findViewById(R.id.tv_marketPrice);
            holder.reservationView = (TextView) convertView.findViewById(R.id.tv_reservation);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_mallItem);
            holder.recommendedIcon = (ImageView) convertView.findViewById(R.id.iv_recommended);
            holder.hospitalNameView = (TextView) convertView.findViewById(R.id.tv_hospitalname);

            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        MallItemObject item = datas.get(position);
        if (item != null) {
            holder.titleView.setText(item.getTitle());
            holder.contentView.setText(item.getHonSay());
            holder.preferPriceView
                    .setText(String.format(mContext.getResources().getString(R.string.RMB), item.getPreferPrice()));
            holder.hospitalNameView.setText(item.getHospitalName());
            // Html.fromHtml renders the markup in the mall_order_count string, which gets the
            // order count as its format argument.
            holder.reservationView.setText(Html.fromHtml(mContext.getString(R.string.mall_order_count, item.getOrderCount())));

            String price = String.format(mContext.getResources().getString(R.string.RMB), item.getMarketPrice());
            // Spans the StrikethroughSpan from index 0 to the full length of the formatted price,
            // so the whole market price is drawn crossed out.
            SpannableString string = new SpannableString(price);
            StrikethroughSpan span = new StrikethroughSpan();
            string.setSpan(span, 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.marketPriceView.setText(string);

            // 是否推荐
            if ("1".equals(item.getIsRecommend())) {
                holder.recommendedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.recommendedIcon.setVisibility(View.GONE);
            }

            ImageDisplayUtil.displayImage(item.getSmallImgUrl(), holder.imageView, R.color.default_pic);
            // A new listener is created on every bind so it holds the current position. It reads
            // the list only at click time, so the list must still contain that index when the cell
            // is tapped.
            holder.container.setOnClickListener(new CouponClickListener(position, datas));
        }
        return convertView;
    }



    private class CouponViewHolder {

        public RelativeLayout container;
        public TextView titleView;
        public TextView preferPriceView;
        public TextView marketPriceView;
        public TextView contentView;
        public TextView reservationView;
        public ImageView imageView;
        public ImageView recommendedIcon;
        public TextView hospitalNameView;
    }

    /**
     * Holds a position and a reference to the data list rather than the item itself. A click reads
     * whatever sits at that index when it happens.
     */
    private class CouponClickListener implements View.OnClickListener {

        private int postion;
        private List<MallItemObject> beans;

        public CouponClickListener(int position, List<MallItemObject> beans) {

            this.postion = position;
            this.beans = beans;
        }

        @Override
        public void onClick(View view) {

            // Only the rl_mallItem container is handled. The listener is attached only to that
            // view, so the switch just confirms the source.
            switch (view.getId()) {
                case R.id.rl_mallItem:
                    Intent it = new Intent(mContext, CouponDetailActivity.class);
                    it.putExtra("ID", beans.get(postion).getID());
                    mContext.startActivity(it);
                    break;
                default:
                    break;
            }

        }

    }



}
