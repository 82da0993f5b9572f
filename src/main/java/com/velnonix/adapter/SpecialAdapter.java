/*
 * Renders mall items as cards with title, description, hospital name, a discounted price, a
 * struck-through market price, score, remaining time, booking count, a recommended badge and an
 * image. getView fills a SpecialViewHolder cached on each inflated adapter_mall_item view and
 * attaches a new SpecialItemClickListener to the card for the current position. A click sends
 * users with an empty stored user id to LoginSelectActivity and everyone else to
 * CouponDetailActivity with the item's ID.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.entity.MallItemObject;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.UserPrefs;

import java.util.List;

public class SpecialAdapter extends BaseAdapter {

    /**
     * Held by reference; the count, row content and click targets are all read from this list.
     */
    private List<MallItemObject> datas;
    private Context context;
    private UserPrefs share;

    public SpecialAdapter(Context context, List<MallItemObject> mallItemObjects) {
        super();
        this.context = context;
        this.datas = mallItemObjects;
        share = new UserPrefs(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * Returns the position boxed as an Integer rather than the MallItemObject; the click listener
     * reads the entry from the list instead.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SpecialViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new SpecialViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_mall_item, null);
            viewHolder.titleText = (TextView) view.findViewById(R.id.mallItem_tv_title);
            viewHolder.contentText = (TextView) view.findViewById(R.id.mall_content);
            viewHolder.endTimeText = (TextView) view.findViewById(R.id.item_endTime);
            viewHolder.preferPriceText = (TextView) view.findViewById(R.id.mallItem_tv_preferPrice);
            viewHolder.marketPriceText = (TextView) view.findViewById(R.id.mallItem_tv_marketPrice);
            viewHolder.scoreText = (TextView) view.findViewById(R.id.tv_score_text);
            viewHolder.reservationText = (TextView) view.findViewById(R.id.tv_reservation);
            viewHolder.itemImage = (ImageView) view.findViewById(R.id.mallItem_iv_img);
            viewHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.mallItem_rl);
            viewHolder.recommendedIcon = (ImageView) view.findViewById(R.id.item_recommended);
            viewHolder.hospitalNameText = (TextView) view.findViewById(R.id.mall_hospitalname);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SpecialViewHolder) view.getTag();
        }
        final MallItemObject itemObject = datas.get(position);
        // A null entry skips binding, so a reused view keeps the content of the row it last
        // showed.
        if (itemObject != null) {
            viewHolder.titleText.setText(itemObject.getTitle());
            viewHolder.contentText.setText(itemObject.getHonSay());
            viewHolder.preferPriceText.setText(String.format(context.getResources().getString(R.string.RMB), itemObject.getPreferPrice()));
            String marketPrice = String.format(context.getResources().getString(R.string.RMB), itemObject.getMarketPrice());
            SpannableString spannableString = new SpannableString(marketPrice);
            StrikethroughSpan spans = new StrikethroughSpan();//中划线
            // The strikethrough spans the whole formatted market price, from index 0 to its
            // length, marking it as the crossed-out price beside the preferred one.
            spannableString.setSpan(spans, 0, marketPrice.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            viewHolder.marketPriceText.setText(spannableString);
            viewHolder.scoreText.setText(itemObject.getCommentScore());
            // A left time starting with a minus sign is shown as expired (已过期); otherwise it is
            // prefixed with 仅剩 ("only ... left"), e.g. "-5" shows as expired while "5" shows as
            // 仅剩5.
            if (itemObject.getLeftTime().startsWith("-")) {
                viewHolder.endTimeText.setText("已过期");
            } else {
                viewHolder.endTimeText.setText("仅剩" + itemObject.getLeftTime());
            }
            viewHolder.reservationText.setText(itemObject.getOrderCount() + " 人预订");
            // The badge shows only when isRecommend is exactly "1"; any other value, null
            // included, hides it, and both branches set visibility so recycled rows reset.
            if ("1".equals(itemObject.getIsRecommend())) {
                viewHolder.recommendedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.recommendedIcon.setVisibility(View.GONE);
            }
            ImageLoader.displayImage(itemObject.getImgUrl(), viewHolder.itemImage, R.color.default_pic);
            // A new listener is set on every bind because rows are recycled; it captures the
            // current position, so a click opens the entry the row shows now.
            viewHolder.itemLayout.setOnClickListener(new SpecialItemClickListener(position, datas));
            viewHolder.hospitalNameText.setText(itemObject.getHospitalName());
        }
        return view;
    }

    /**
     * 每项的点击事件
     */
    private class SpecialItemClickListener implements View.OnClickListener {

        private int position;
        private List<MallItemObject> items;

        public SpecialItemClickListener(int position, List<MallItemObject> items) {
            super();
            this.position = position;
            this.items = items;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.mallItem_rl: //整项布局点击事件
                    // An empty stored user id is taken as not logged in, so the login chooser
                    // opens with extra "last" set to 5 instead of the detail screen.
                    if (share.getUserId().equals("")) {
                        Intent i = new Intent(context, LoginSelectActivity.class);
                        i.putExtra("last", 5);
                        context.startActivity(i);
                    } else {
                        Intent intent = new Intent(context, CouponDetailActivity.class);
                        // The detail screen gets the item's ID under the "ID" extra, read from the
                        // list at click time using the stored position.
                        intent.putExtra("ID", items.get(position).getID());
                        context.startActivity(intent);
                    }
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Caches the child views of one adapter_mall_item row so rebinding does not repeat
     * findViewById.
     */
    private class SpecialViewHolder {
        public TextView priceLabel;
        public LinearLayout container;
        public RelativeLayout headerLayout;
        public RelativeLayout itemLayout;
        public TextView subtitle;
        public TextView titleText;
        public TextView preferPriceText;
        public TextView marketPriceText;
        public TextView contentText;
        public TextView scoreText;
        public TextView reservationText;
        public ImageView itemImage;
        public ImageView recommendedIcon;
        public TextView endTimeText;
        public TextView hospitalNameText;
    }
}
