/*
 * Lists a user's prize records and, for each row, decides which action buttons to show from the
 * record's post type, whether it has an address and whether it has been shared. A request token is
 * read from preferences once, at construction, and appended to the web page links opened by the
 * confirm, logistics and check-code buttons. The share button instead hands the whole record to a
 * share screen. Each button gets an ActionClickListener that stores only the row position and
 * looks the record up in datas at click time, so the list must still hold that record when the
 * user taps.
 */
package com.velnonix.onebuy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.app.AppConfig;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.onebuy.bean.Record;
import com.velnonix.onebuy.my.ShareCommentActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.NetworkType;
import com.velnonix.util.TimeUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.webview.WebOnebuyActivity;

import java.io.Serializable;
import java.util.List;

public class PrizeRecordAdapter extends BaseAdapter {

    private Context mContext;

    private List<Record> datas;

    String token;

    public PrizeRecordAdapter(Context context, List<Record> datas) {
        this.mContext = context;
        this.datas = datas;
        // Read once here, so a token saved after the adapter is built is not used by its links.
        token = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "yymg_token", "");
    }

    /**
     * Only replaces the reference. The caller has to trigger notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setDatas(List<Record> datas){
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the Record, so callers needing the record
        // read it from datas.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_prize_record, null);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.joinNumView = convertView.findViewById(R.id.tv_join_num);
            holder.luckNumView = convertView.findViewById(R.id.tv_luck_num);
            holder.buyNumView = convertView.findViewById(R.id.tv_buy_num);
            holder.publishTimeView = convertView.findViewById(R.id.tv_publish_time);
            holder.shareView = convertView.findViewById(R.id.tv_share);
            holder.transportView = convertView.findViewById(R.id.tv_transport);
            holder.confirmView = convertView.findViewById(R.id.tv_confirm);
            holder.checkCodeView = convertView.findViewById(R.id.tv_check_code);
            holder.imageView = convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        // When the record is null, every view in the row keeps what it showed at its last binding.
        Record item = datas.get(position);
        if(item != null) {
            ImageLoader.displayImage(item.getCoverImgUrl(), holder.imageView, R.color.default_pic);
            holder.titleView.setText(item.getCommoName());
            // Each optional field is blanked when null so that a recycled row does not keep text
            // from another record.
            if (item.getTradeno() != null) {
                holder.joinNumView.setText("参与期号: " + item.getTradeno());
            } else {
                holder.joinNumView.setText("");
            }
            if (item.getJoinCount() != null) {
                holder.buyNumView.setText("我已参与: " + item.getJoinCount());
            } else {
                holder.buyNumView.setText("");
            }
            if (item.getTargetCode() != null) {
                holder.luckNumView.setText("幸运号码: " + item.getTargetCode());
            } else {
                holder.luckNumView.setText("");
            }
            if (item.getCloseTime() != null) {
                // The close time is parsed with Long.valueOf, so a non-numeric value throws
                // NumberFormatException.
                holder.publishTimeView.setText("揭晓时间: " + TimeUtil.formatTimestamp(Long.valueOf(item.getCloseTime())));
            } else {
                holder.publishTimeView.setText("");
            }
            if (item.getStatus().equals("close")) {
            }

            // A null post type becomes an empty string so the equals checks below cannot throw. It
            // then matches neither "virtual" nor "b2c" and falls into the last branch.
            String postType = item.getPostType() == null ? "" : item.getPostType().trim();
            if (item.getPostType() != null && postType.equals("virtual")) {
                holder.confirmView.setVisibility(View.GONE);
                holder.shareView.setVisibility(View.VISIBLE);
                holder.transportView.setVisibility(View.GONE);
                holder.checkCodeView.setVisibility(View.VISIBLE);
                // Share is enabled with the color_ff507f background only while the record has no
                // shareId. Once a shareId exists, share is disabled and drawn with color_ebebeb.
                if (item.getShareId() == null) {
                    holder.shareView.setBackgroundResource(R.color.color_ff507f);
                    holder.shareView.setEnabled(true);
                } else {
                    holder.shareView.setBackgroundResource(R.color.color_ebebeb);
                    holder.shareView.setEnabled(false);
                }
            } else if (postType.equals("b2c")) {
                // A b2c record with no address shows only the confirm button, labelled "确认地址".
                if (item.getAddressId() == null) {
                    holder.confirmView.setVisibility(View.VISIBLE);
                    holder.confirmView.setText("确认地址");
                    holder.shareView.setVisibility(View.GONE);
                    holder.transportView.setVisibility(View.GONE);
                    holder.checkCodeView.setVisibility(View.GONE);
                } else {
                    holder.shareView.setVisibility(View.GONE);
                    holder.confirmView.setVisibility(View.GONE);
                    // The text is set even though the view is hidden, because the listener chosen
                    // below reads this text to pick its title.
                    holder.confirmView.setText("物流信息");
                    holder.transportView.setVisibility(View.VISIBLE);
                    holder.checkCodeView.setVisibility(View.GONE);

                    if (item.getShareId() == null) {
                        holder.shareView.setVisibility(View.VISIBLE);
                        holder.shareView.setBackgroundResource(R.color.color_ff507f);
                        holder.shareView.setEnabled(true);
                    } else {
                        holder.shareView.setVisibility(View.VISIBLE);
                        holder.shareView.setBackgroundResource(R.color.color_ebebeb);
                        holder.shareView.setEnabled(false);
                    }
                }
            } else {
                holder.confirmView.setVisibility(View.GONE);

                holder.shareView.setVisibility(View.VISIBLE);
                holder.transportView.setVisibility(View.GONE);
                holder.checkCodeView.setVisibility(View.VISIBLE);
                if (item.getShareId() == null) {
                    holder.shareView.setBackgroundResource(R.color.color_ff507f);
                    holder.shareView.setEnabled(true);
                } else {
                    holder.shareView.setBackgroundResource(R.color.color_ebebeb);
                    holder.shareView.setEnabled(false);
                }
            }

            // Listeners are recreated on every bind so each one carries this row's position.
            holder.shareView.setOnClickListener(new ActionClickListener(position,""));
            holder.transportView.setOnClickListener(new ActionClickListener(position,""));
            // The title follows the text set above. For example, a b2c record with no addressId
            // gets "确认地址", and tapping it opens the address page under that title.
            if(holder.confirmView.getText().equals("确认地址")){
                holder.confirmView.setOnClickListener(new ActionClickListener(position,"确认地址"));
            }else{
                holder.confirmView.setOnClickListener(new ActionClickListener(position,"物流信息"));
            }
            holder.checkCodeView.setOnClickListener(new ActionClickListener(position,""));
        }

        return convertView;
    }

    private class ViewHolder2 {
        public TextView titleView;
        public TextView joinNumView;
        public TextView luckNumView;
        public TextView buyNumView;
        public TextView publishTimeView;
        public TextView shareView;
        public TextView transportView;
        public TextView confirmView;
        public TextView checkCodeView;
        public ImageView imageView;
    }

    /**
     * One class serves all four buttons and dispatches on the id of the clicked view.
     */
    private class ActionClickListener implements View.OnClickListener {
        ViewHolder2 holder;
        private int position;
        String title;

        public ActionClickListener(int position, String title) {
            this.position = position;
            this.title = title;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tv_confirm:
                    // A currentType of NONE is treated as no connection. Only the confirm action
                    // checks it.
                    if (NetworkType.currentType == NetworkType.NONE) {
                        ToastUtil.show(mContext,mContext.getString(R.string.no_network));
                        return;
                    }
                    // The address page URL carries this record's trade number and the stored token
                    // as query parameters.
                    Intent confirm = new Intent(mContext, WebOnebuyActivity.class);
                    confirm.putExtra("url", AppConfig.yymgoWebUrl + "my/show_address.html?tradeno=" +
                            datas.get(position).getTradeno() + "&req_token=" + token);
                    confirm.putExtra("title", title);
                    mContext.startActivity(confirm);
                    break;
                case R.id.tv_share:
                    Intent share = new Intent(mContext,ShareCommentActivity.class);
                    // The record is passed through a Serializable cast, which throws
                    // ClassCastException if Record does not implement Serializable.
                    share.putExtra("trade", (Serializable) datas.get(position));
                    mContext.startActivity(share);
                    break;
                case R.id.tv_transport:
                    Intent transport = new Intent(mContext, WebOnebuyActivity.class);
                    // Same URL pattern as the address page, but pointing at the logistics page and
                    // titled "查看物流".
                    transport.putExtra("url", AppConfig.yymgoWebUrl + "my/show_logistics.html?tradeno=" +
                            datas.get(position).getTradeno() + "&req_token=" + token);
                    transport.putExtra("title", "查看物流");
                    mContext.startActivity(transport);
                    break;
                case R.id.tv_check_code:
                    Intent code = new Intent(mContext, WebOnebuyActivity.class);
                    // Same URL pattern again, pointing at the show_km page and titled "查看详情".
                    code.putExtra("url", AppConfig.yymgoWebUrl + "my/show_km.html?tradeno=" +
                            datas.get(position).getTradeno() + "&req_token=" + token);
                    code.putExtra("title", "查看详情");
                    mContext.startActivity(code);
                    break;
            }
        }
    }
}
