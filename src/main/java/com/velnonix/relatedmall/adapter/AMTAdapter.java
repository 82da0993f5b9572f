/*
 * Binds a list of AmtCommdityInfo records to list rows that each show an image, a name, a
 * struck-through reference price and a current price. getCount can report one row more than there
 * are records, and getView hides any row whose index falls past the list by collapsing its parent
 * layout. Rows reuse inflated views through a holder stored in the view's tag.
 */
package com.velnonix.relatedmall.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.relatedmall.entity.AmtCommdityInfo;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class AMTAdapter extends BaseAdapter {
    private Context mContext;
    private List<AmtCommdityInfo> datas;

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the caller must trigger
     * the refresh.
     */
    public void setDatas(List<AmtCommdityInfo> datas) {
        this.datas = datas;
    }

    public AMTAdapter(Context ct, List<AmtCommdityInfo> datas) {
        this.mContext = ct;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // When the record count ends in 1, one extra row is added. For example, 11 records give 12
        // rows and row 11 is hidden in getView, while 10 or 12 records give 10 or 12 rows.
        return datas.size() % 10 == 1 ? datas.size() + 1 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the record at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * This field is shared across getView calls and overwritten for each bound row, so it holds
     * only the record of the last row drawn.
     */
    AmtCommdityInfo item;

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        AmtViewHolder holder = null;
        if (convertView == null) {
            holder = new AmtViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_amt_layout, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.priceNow = (TextView) convertView.findViewById(R.id.tv_price_now);
            holder.priceOld = (TextView) convertView.findViewById(R.id.tv_price_old);
            holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.ll_parent);
            convertView.setTag(holder);
        } else {
            holder = (AmtViewHolder) convertView.getTag();
        }

        // Rows at or past datas.size() exist only because of the padding in getCount and are set
        // GONE. A recycled view that comes back to a real row is made visible again here.
        if (index < datas.size()) {
            holder.parentLayout.setVisibility(View.VISIBLE);
            item = datas.get(index);
            if (item != null) {
                ImageLoader.displayImage(item.getList_image_url(), holder.image, R.color.default_pic);
                holder.titleText.setText(item.getCommodity_name());
                if (null != item.getReference_price()) {
                    holder.priceOld.setText(item.getReference_price());
                    // Puts a yuan sign before the price, fills it into the OldPrice resource
                    // format, and then strikes through the whole resulting text.
                    String oldPrice = String.format(mContext.getResources().getString(R.string.OldPrice), "￥" + item.getReference_price());
                    SpannableString spanString = new SpannableString(oldPrice);
                    StrikethroughSpan span = new StrikethroughSpan();
                    spanString.setSpan(span, 0, oldPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.priceOld.setText(spanString);
                } else {
                    // Clearing the price when it is null keeps a recycled row from showing the
                    // previous record's value.
                    holder.priceOld.setText("");
                }
                if (null != item.getCheap_price()) {

                    holder.priceNow.setText("¥ " + item.getCheap_price());
                } else {
                    holder.priceNow.setText("");
                }
            }

        } else {
            holder.parentLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class AmtViewHolder {
        public ImageView image;
        private TextView titleText;
        private TextView priceNow;
        private TextView priceOld;
        private LinearLayout parentLayout;
    }
}
