/*
 * Fills a list of the user's purchase records, one row per Record, with title, trade number, own
 * join count, cover image and a status line. The status ("trading", "close" or "calculate") picks
 * that line's text and colours, the buy button's label and whether the progress bar shows. Rows
 * reuse inflated views through a holder kept in each view's tag. Three click targets lead on: the
 * row and the buy button open TradeDetailActivity with a trade number, and the detail link opens
 * WebOnebuyActivity with a query built from the record's trade number and the token and user id
 * read at construction.
 */
package com.velnonix.onebuy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.AppConfig;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.onebuy.TradeDetailActivity;
import com.velnonix.onebuy.bean.Record;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.ToastUtil;
import com.velnonix.webview.WebOnebuyActivity;

import java.util.List;

public class BuyRecordAdapter extends BaseAdapter {
    
    private List<Record> datas;
    private Context mContext;
    String token;
    String yymgUserId;

    /**
     * Token and user id are read from the "com.velnonix.infor" preferences once, here. The
     * participation-detail link below uses these copies, so a later login only shows up in a new
     * adapter.
     */
    public BuyRecordAdapter(Context mContext, List<Record> datas) {
        this.mContext = mContext;
        this.datas = datas;
        token = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "yymg_token", "");
        yymgUserId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "yymg_userId", "");
    }

    /**
     * Only replaces the reference; BaseAdapter does not redraw the list until notifyDataSetChanged
     * is called.
     */
    public void setDatas(List<Record> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return this.datas.size();
    }

    /**
     * Returns the position itself, not the Record stored at it.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // On first inflation the child views are looked up once and stored as the view's tag; a
        // recycled view gets them back from the tag, so findViewById runs once per inflated row.
        BuyRecordViewHolder viewHolder = null;
        if (view == null){
            viewHolder = new BuyRecordViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_buy_record,null);
            viewHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.rl_BuyItem);
            viewHolder.title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.joinNum = (TextView) view.findViewById(R.id.tv_join_num);
            viewHolder.buyNum = (TextView) view.findViewById(R.id.tv_buy_num);
            viewHolder.toDetail = (TextView) view.findViewById(R.id.tv_to_detail);
            viewHolder.joinState = (TextView) view.findViewById(R.id.tv_join_state);
            viewHolder.buy = (TextView) view.findViewById(R.id.tv_buy);
            viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.pg_join_bar);
            viewHolder.image = (ImageView) view.findViewById(R.id.iv_img);

            view.setTag(viewHolder);
        }else {
            viewHolder = (BuyRecordViewHolder) view.getTag();
        }

        // A null entry skips all binding and listener setup below, so the returned view keeps
        // whatever it held before.
        final Record record = datas.get(position);
        if (record != null) {
            //设置监听事件
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TradeDetailActivity.class);
                    // Reads datas at click time rather than the captured record, so it follows
                    // whichever list is current at this position.
                    intent.putExtra("tradeNo",  datas.get(position).getTradeno());
                    mContext.startActivity(intent);
                }
            });

            viewHolder.joinNum.setText("参与期号：" + record.getTradeno());
            viewHolder.buyNum.setText("我已参与：" + record.getJoinCount() + "人次");
            //图片
            ImageLoader.display(record.getCoverImgUrl(), viewHolder.image, R.color.default_pic);
            viewHolder.title.setText(record.getCommoName());
            if (record.getStatus() != null && record.getStatus().equals("trading")) {
                viewHolder.buy.setText("追加");
                // Example: total "100" and remain "40" give "总需 100   剩余 40"; end0 = 3 + 3 = 6, so
                // "总需 100" is grey over [0,6) and the rest, from 6 to the end, is pink.
                String joinState = "总需 " + record.getTotalCount() + "   剩余 " + record.getRemainCount();
                SpannableStringBuilder ss = new SpannableStringBuilder(joinState);
                int start0 = 0;
                int end0 = "总需 ".length() + record.getTotalCount().length();
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4e4e4e")), start0, end0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff507f")), end0, joinState.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.joinState.setText(ss);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
            } else if (record.getStatus() != null && record.getStatus().equals("close")) {
                viewHolder.buy.setText("再次购买");
                // With nickname "abc" and win count "2" the text is "获得者: abc   2 人次 " (16 chars),
                // giving spans grey [0,5), blue [5,8), pink [11,12) after skipping the three
                // spaces, and grey [12,16).
                String joinState = "获得者: " + record.getWinUser().getNickName() + "   " + record.getWinCount() + " 人次 ";
                SpannableStringBuilder ss = new SpannableStringBuilder(joinState);
                int start0 = 0;
                int end0 = "获得者: ".length();
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4e4e4e")), start0, end0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // If the nickname or win count is null, the text above contains "null" and only
                // the label span is applied; this check avoids calling length() on null.
                // getWinUser() itself must be non-null.
                if(record.getWinUser().getNickName()!=null && record.getWinCount()!=null) {
                    start0 = end0;
                    end0 = "获得者: ".length() + record.getWinUser().getNickName().length();
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#609bd2")), start0, end0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start0 = end0 + 3;
                    end0 = end0 + 3 + record.getWinCount().length();
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff507f")), start0, end0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start0 = end0;
                    end0 = end0 + " 人次 ".length();
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4e4e4e")), start0, end0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.joinState.setText(ss);
                viewHolder.progressBar.setVisibility(View.GONE);
            } else if (record.getStatus() != null && record.getStatus().equals("calculate")) {
                viewHolder.buy.setText("再次购买");
                String joinState = "即将揭晓正在计算，请稍后...";
                SpannableStringBuilder ss = new SpannableStringBuilder(joinState);
                int start0 = 0;
                int end0 = "即将揭晓正在计算，请稍后...".length();
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff507f")), start0, end0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.joinState.setText(ss);
                viewHolder.progressBar.setVisibility(View.GONE);
            }
            // Runs for every status, hidden bar included. Both counts must be numeric strings,
            // since Integer.valueOf throws NumberFormatException on null or non-numeric input;
            // total 100 and remain 40 give max 100, progress 60.
            int remainCount = Integer.valueOf(record.getRemainCount());
            int totalCount = Integer.valueOf(record.getTotalCount());
            int joinCount = totalCount - remainCount;
            viewHolder.progressBar.setMax(totalCount);
            viewHolder.progressBar.setProgress(joinCount);

            viewHolder.toDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent toWeb = new Intent(mContext, WebOnebuyActivity.class);
                    // Without a trade number no "url" extra is added, but the title is still set
                    // and the activity still starts.
                    if(record.getTradeno()!=null) {
                        toWeb.putExtra("url", AppConfig.yymgoWebUrl + "index/user_trade_codes.html" + "?userid=" + yymgUserId + "&tradeno=" + record.getTradeno() + "&token=" + token);
                    }
                    toWeb.putExtra("title", "参与详情");
                    mContext.startActivity(toWeb);
                }
            });

            viewHolder.buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TradeDetailActivity.class);
                    // Uses the latest trade number, read from datas at click time, rather than the
                    // record's own trade number; an empty or null one shows a delisted notice
                    // instead of navigating.
                    if(!TextUtils.isEmpty(record.getLastestTradeno())){
                        Intent toTradeDetail = new Intent(mContext, TradeDetailActivity.class);
                        toTradeDetail.putExtra("tradeNo", datas.get(position).getLastestTradeno());
                        mContext.startActivity(toTradeDetail);
                    }else {
                        ToastUtil.show(mContext,"该商品已下架！");
                    }
                }
            });
            
        }
        return view;
    }

    /**
     * Holds the row's child views, one instance per inflated row, attached as that row's tag.
     */
    private class BuyRecordViewHolder{
        private RelativeLayout itemLayout;
        public TextView title;
        public TextView joinNum;
        public TextView buyNum;
        public TextView joinState;
        public TextView buy;
        public TextView toDetail;
        public ProgressBar progressBar;
        public ImageView image;
    }
}
