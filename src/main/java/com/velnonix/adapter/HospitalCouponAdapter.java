/*
 * Binds hospital offer items through the shared LvCommonAdapter, which supplies the holder lookup
 * and the data list. Each row shows the first image, the title, the hospital, the offer price, the
 * order count and the struck-through market price. The divider under the last row is hidden.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.adapter.lvadapter.CommonViewHolder;
import com.velnonix.adapter.lvadapter.LvCommonAdapter;
import com.velnonix.entity.Market;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.StringUtil;

import java.util.List;

public class HospitalCouponAdapter extends LvCommonAdapter<Market> {

    public HospitalCouponAdapter(Context context, List<Market> datas) {
        super(context, R.layout.item_mall_preferred, datas);

    }

    @Override
    protected void convert(CommonViewHolder holder, final Market item, int position) {
        ImageView mallImage=(ImageView) holder.getView(R.id.iv_mallImage);
        TextView title=(TextView) holder.getView(R.id.tv_mallTitle);
        TextView hosName=(TextView) holder.getView(R.id.tv_mallHospName);
        TextView price=(TextView) holder.getView(R.id.tv_mallPrice);
        TextView prePrice=(TextView) holder.getView(R.id.tv_beforPri);
        // The strike-through flag marks the market price as the earlier price. Anti-aliasing is
        // set together with it because setFlags replaces all of the paint's flags.
        prePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
        TextView orderCount=(TextView) holder.getView(R.id.tv_orderCount);
        View line=holder.getView(R.id.pre_line);
        // Only the first of the comma-separated image URLs is displayed. An empty list falls back
        // to the default colour, so a recycled view does not keep another item's picture.
        List<String> list=StringUtil.splitToList(item.getImgUrl(),",");
        if(list.size()!=0){
            ImageLoader.displayImage(list.get(0),mallImage,R.color.default_pic);
        }else{
            mallImage.setImageResource(R.color.default_pic);
        }
        title.setText(item.getTitle());
        hosName.setText(item.getHospitalName());
        price.setText(item.getPreferPrice());
        orderCount.setText(item.getOrderCount());
        // The market price is shown with a ￥ prefix, while the offer price is set as the raw
        // string.
        prePrice.setText("￥"+item.getMarketPrice());
        // The separator line is hidden only on the last row, so there is no divider below the
        // list. It is shown again on other positions because views are recycled.
        if(position==mDatas.size()-1){
            line.setVisibility(View.GONE);
        }else{
            line.setVisibility(View.VISIBLE);
        }
    }
}
