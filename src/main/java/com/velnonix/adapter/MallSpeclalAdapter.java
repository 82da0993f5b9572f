/*
 * Binds a RecyclerView strip of MallItemObject entries through two delegates registered on the
 * multi-type base adapter. Items of type 0 get the coupon layout, filled with an image, a title
 * and a formatted prefer price. Items of type 1 get a fixed layout with no data bound. The base
 * adapter picks the delegate for each item by asking each delegate in registration order.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.adapter.rvadapter.ItemViewDelegate;
import com.velnonix.adapter.rvadapter.MultiItemTypeAdapter;
import com.velnonix.adapter.rvadapter.ViewHolder;
import com.velnonix.entity.MallItemObject;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

/**
 * Horizontal coupon strip of a mall special subject. Items of type 0 are coupons; the item of
 * type 1 that the caller appends at the end is the "see all" slot, which opens the subject.
 */
public class MallSpeclalAdapter extends MultiItemTypeAdapter<MallItemObject> {

    public MallSpeclalAdapter(Context context, List<MallItemObject> datas) {
        super(context, datas);
        // Registration order sets the view types: CouponDelegate is type 0 and MoreDelegate is
        // type 1. An item whose getType() is neither makes the base adapter throw when it asks for
        // the view type.
        addItemViewDelegate(new CouponDelegate());
        addItemViewDelegate(new MoreDelegate());
    }

    /**
     * 专题优惠项目
     */
    class CouponDelegate implements ItemViewDelegate<MallItemObject> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mall_special_coupon;
        }

        @Override
        public boolean isForViewType(MallItemObject item, int position) {
            return item.getType() == 0;
        }

        @Override
        public void convert(ViewHolder holder, MallItemObject item, int position) {
            ImageView ivCoupon = (ImageView) holder.getView(R.id.iv_coupon);
            TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
            TextView tvPreferPrice = (TextView) holder.getView(R.id.tv_preferPrice);
            ImageLoader.displayImage(item.getSmallImgUrl(), ivCoupon, R.color.default_pic);
            tvTitle.setText(item.getTitle());
            // The RMB string resource is used as a format pattern, with the prefer price as its
            // argument.
            tvPreferPrice.setText(String.format(mContext.getResources().getString(R.string.RMB), item.getPreferPrice()));
        }
    }

    /**
     * 查看更多
     */
    class MoreDelegate implements ItemViewDelegate<MallItemObject> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mall_special_more;
        }

        @Override
        public boolean isForViewType(MallItemObject item, int position) {
            return item.getType() == 1;
        }

        /**
         * Nothing is bound here: the layout is static, and taps reach whatever OnItemClickListener
         * is set on the adapter.
         */
        @Override
        public void convert(ViewHolder holder, MallItemObject item, int position) {
        }
    }
}
