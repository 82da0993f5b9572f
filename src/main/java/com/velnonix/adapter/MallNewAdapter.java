/*
 * Binds each MallItemObject to a recycled product row. A new row is inflated once, with its nine
 * child views cached in a holder kept as the tag and the strike-through set on the market price
 * paint at that point. Every bind then rewrites text, image, badge and divider from the item at
 * that position. The badge and the divider each have two branches, so a recycled row never keeps
 * another item's visibility.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.entity.MallItemObject;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

/**
 * Product list of the mall home page, drawn like its preferred rows (item_mall_preferred): image,
 * title, hospital, prices, order count and the discount badge. Taps are handled by the list's
 * owner.
 */
public class MallNewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Read on each call for the count, the items and the last-row check; it must be non-null.
     */
    private List<MallItemObject> datas;

    public MallNewAdapter(Context context, List<MallItemObject> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MallNewHolder holder;
        if (convertView == null) {
            holder = new MallNewHolder();
            convertView = View.inflate(mContext, R.layout.item_mall_preferred, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_mallImage);
            holder.title = (TextView) convertView.findViewById(R.id.tv_mallTitle);
            holder.hospitalName = (TextView) convertView.findViewById(R.id.tv_mallHospName);
            holder.preferPrice = (TextView) convertView.findViewById(R.id.tv_mallPrice);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.tv_beforPri);
            // Set once per inflated row; the strike-through stays through recycling.
            holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.orderCount = (TextView) convertView.findViewById(R.id.tv_orderCount);
            holder.discountLayout = (RelativeLayout) convertView.findViewById(R.id.rl_discount);
            holder.discountNum = (TextView) convertView.findViewById(R.id.tv_discoutNum);
            holder.divider = convertView.findViewById(R.id.pre_line);
            convertView.setTag(holder);
        } else {
            holder = (MallNewHolder) convertView.getTag();
        }

        MallItemObject item = datas.get(position);
        ImageLoader.displayImage(item.getImgUrl(), holder.image, R.color.default_pic);
        holder.title.setText(item.getTitle());
        holder.hospitalName.setText(item.getHospitalName());
        holder.preferPrice.setText(item.getPreferPrice());
        // The yen sign is added here, while the preferred price above is shown exactly as the item
        // gives it.
        holder.marketPrice.setText("￥" + item.getMarketPrice());
        holder.orderCount.setText(item.getOrderCount());
        // A discount of "10" or "0" means none, and the badge is hidden. The number is bold and
        // larger than the "折" suffix.
        if (!"10".equals(item.getDiscount()) && !"0".equals(item.getDiscount())) {
            holder.discountLayout.setVisibility(View.VISIBLE);
            // With discount "8.5" the text is "8.5 折", length 5, so both spans cover indices 0 to
            // 4 ("8.5 ") and only the final "折" keeps the view's own style.
            String discountNum = item.getDiscount() + " 折";
            SpannableString spannableString = new SpannableString(discountNum);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, discountNum.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The one-argument AbsoluteSizeSpan takes pixels, so the number is 22 px whatever the
            // screen density.
            spannableString.setSpan(new AbsoluteSizeSpan(22), 0, discountNum.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.discountNum.setText(spannableString);
        } else {
            holder.discountLayout.setVisibility(View.GONE);
        }
        // Both branches are set because a recycled row may have been the last one.
        if (position == datas.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * One instance per inflated row, reached through the row's tag.
     */
    private class MallNewHolder {
        ImageView image;
        TextView title;
        TextView hospitalName;
        TextView preferPrice;
        TextView marketPrice;
        TextView orderCount;
        RelativeLayout discountLayout;
        TextView discountNum;
        View divider;
    }
}
