/*
 * Shows published draws. Each row switches between a calculating layout and a closed layout based
 * on status, and fills in the cover, title, draw number, winner, lucky number and a countdown to
 * the reveal time. The countdown's end point is computed once per Trade from its close time minus
 * the server's current time, anchored to SystemClock.elapsedRealtime. That end point is cached in
 * endTimes, so binding the same Trade again continues the countdown instead of restarting it. When
 * a countdown ends, the row switches to the waiting label and publishedInterface.onCutDownEnd is
 * called, so setPublishedInterface must be called before any countdown can finish.
 */
package com.velnonix.onebuy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.onebuy.bean.Trade;
import com.velnonix.onebuy.event.PublishedInterface;
import com.velnonix.onebuy.view.countdownview.CountdownView;
import com.velnonix.shuo.R;
import com.velnonix.util.DateUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.TimeUtil;
import com.velnonix.util.UserPrefs;

import java.util.List;
import java.util.WeakHashMap;

public class PublishedAdapter extends BaseAdapter {
    /**
     * Holds the record bound most recently. It is overwritten on every getView call and does not
     * track any one row.
     */
    Trade item;

    private Context mContext;

    private List<Trade> datas;

    private PublishedInterface publishedInterface;

    /**
     * Maps each Trade to its countdown end in elapsed-realtime millis. Keys are looked up with
     * Trade's equals and hashCode, and entries are weakly held, so they can go once the Trade is
     * no longer referenced.
     */
    private final WeakHashMap<Trade, Long> endTimes = new WeakHashMap<>();

    UserPrefs share;

    public PublishedAdapter(Context context, List<Trade> datas) {
        this.mContext = context;
        this.datas = datas;
        share = new UserPrefs(context);
    }

    /**
     * Only replaces the reference, so the redraw is left to the caller.
     */
    public void setDatas(List<Trade> datas) {
        this.datas = datas;
    }

    public void setPublishedInterface(PublishedInterface publishedInterface) {
        this.publishedInterface = publishedInterface;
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
        final ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adater_published_layout, null);
            holder.calculateLayout = convertView.findViewById(R.id.ll_calculate);
            holder.closeLayout = convertView.findViewById(R.id.ll_close);
            holder.picView = convertView.findViewById(R.id.iv_pic);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.noView = convertView.findViewById(R.id.tv_no);
            holder.prizerView = convertView.findViewById(R.id.tv_prizer);
            holder.joinCountView = convertView.findViewById(R.id.tv_join_count);
            holder.luckyNumView = convertView.findViewById(R.id.tv_luckey);
            holder.timeView = convertView.findViewById(R.id.time);
            holder.timeNowView = convertView.findViewById(R.id.time_now);
            holder.countdownView = convertView.findViewById(R.id.tv_time_now);
            holder.timeWaitView = convertView.findViewById(R.id.time_wait);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        // Guards against a position past the end of the list, which can happen when the list was
        // swapped without a refresh.
        if (position < datas.size()) {
            item = datas.get(position);
            if (item != null) {
                // Status is compared with equals, so a null status throws NullPointerException.
                if (item.getStatus().equals("calculate")) {
                    holder.calculateLayout.setVisibility(View.VISIBLE);
                    holder.closeLayout.setVisibility(View.GONE);
                } else {
                    holder.closeLayout.setVisibility(View.VISIBLE);
                    holder.calculateLayout.setVisibility(View.GONE);
                }

                ImageLoader.displayImage(item.getCoverImgUrl(), holder.picView, R.color.default_pic);
                holder.titleView.setText(item.getCommName());
                holder.noView.setText("期号: " + item.getTradeNo());
                if (item.getTargetUser() != null) {
                    // The winner's name and the lucky number are styled through changeTxtStyle,
                    // which colours the label and the value differently.
                    changeTxtStyle(holder.prizerView, "获奖者", item.getTargetUser().getNickName(), "#609bd2");
                } else {
                    holder.prizerView.setText("");
                }
                if (item.getOrderCount() != null) {
                    holder.joinCountView.setText("本期参与: " + item.getOrderCount());
                } else {
                    holder.joinCountView.setText("");
                }
                if (item.getTargetCode() != null) {
                    changeTxtStyle(holder.luckyNumView, "幸运号码", item.getTargetCode(), "#ff507f");
                } else {
                    holder.luckyNumView.setText("");
                }

                holder.timeView.setText("揭晓时间: " + TimeUtil.formatDateTime(item.getCloseTime() + ":00"));

                holder.timeNowView.setText("即将揭晓: ");

                if (!TextUtils.isEmpty(item.getCloseTime())) {
                    long x = DateUtil.toMillis(item.getCloseTime());
                    Long end = endTimes.get(item);
                    if (end == null) {
                        // For example, x = 1,000,000 and curTime = 940,000 leave 60,000 ms, so end
                        // is now plus 60,000. Using elapsedRealtime keeps the countdown unaffected
                        // by device clock changes, and using the server's time removes the
                        // device's clock offset.
                        end = SystemClock.elapsedRealtime() + x - item.getCurTime();
                        endTimes.put(item, end);
                    }
                    // The remaining time is recomputed from the cached end on every bind, so a row
                    // scrolled away and back shows the reduced time.
                    long time = end - SystemClock.elapsedRealtime();
                    if (time > 0) {
                        holder.countdownView.setVisibility(View.VISIBLE);
                        holder.timeNowView.setVisibility(View.VISIBLE);
                        holder.timeWaitView.setVisibility(View.GONE);
                        formatFriendlyTime(holder, time);
                    } else {
                        holder.countdownView.setVisibility(View.GONE);
                        holder.timeNowView.setVisibility(View.GONE);
                        holder.timeWaitView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no close time, the countdown is stopped and hidden. The visibility of
                    // the "即将揭晓" and waiting labels stays as the recycled row last set it.
                    holder.countdownView.stop();
                    holder.countdownView.setVisibility(View.GONE);
                }

            }
        }
        return convertView;
    }

    /**
     * Shows the hour field only when the remainder after whole days has at least one hour. For
     * example, 26 h leaves 2 h, so hours are shown, while exactly 24 h leaves 0, so they are
     * hidden. It then starts the countdown and replaces the end listener.
     */
    private void formatFriendlyTime(final ViewHolder2 holder, long mill) {
        int hillHourInDay = 1000 * 60 * 60 * 24;
        long restMill = mill % hillHourInDay;
        int hour = (int) (restMill / (1000 * 60 * 60));
        if (hour > 0) {
            holder.countdownView.setShowHour(true);
        } else {
            holder.countdownView.setShowHour(false);
        }
        holder.countdownView.start(mill);
        // The listener captures this holder, so when the countdown ends it updates whichever
        // record the recycled row is showing at that moment.
        holder.countdownView.setEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                //倒计时结束后回调
                holder.countdownView.stop();
                holder.countdownView.setVisibility(View.GONE);
                holder.timeNowView.setVisibility(View.GONE);
                holder.timeWaitView.setVisibility(View.VISIBLE);
                publishedInterface.onCutDownEnd();
            }
        });
    }

    /**
     * Builds "title:  content" with two spaces and colours the two parts separately. For a
     * 3-character title, indices 0–4 (the title, colon and first space) are grey, index 5 is
     * unstyled, and the content starts at index 6. Color.parseColor throws
     * IllegalArgumentException for a malformed colour string.
     */
    void changeTxtStyle(TextView view, String title, String content, String color) {
        String tl_content = title + ":  " + content;

        SpannableStringBuilder style = new SpannableStringBuilder(tl_content);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#a4a4a4"));
        style.setSpan(blackSpan, 0, title.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor(color));
        style.setSpan(greenSpan,
                title.length() + 3,
                title.length() + 3 + content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        view.setText(style);
    }

    private class ViewHolder2 {
        private TextView titleView;
        private TextView noView;
        private TextView prizerView;
        private TextView joinCountView;
        private TextView luckyNumView;
        private TextView timeView;
        private TextView timeNowView;
        private TextView timeWaitView;
        private LinearLayout calculateLayout;
        private LinearLayout closeLayout;
        public ImageView picView;
        private CountdownView countdownView;
    }
}
