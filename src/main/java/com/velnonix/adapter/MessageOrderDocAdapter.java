/*
 * Shows doctor appointment notifications, one row per OrderDocHis. getView reuses rows through a
 * tagged holder and fills name, appointment time, mobile and request from one-argument string
 * resources rendered through HtmlUtil.fromHtml. It then lays out the handled section by the
 * record's state. State 3 shows that section, with the doctor's remark only when one exists, and
 * shows the update time; any other state hides it and shows the add time instead.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.entity.OrderDocHis;
import com.velnonix.shuo.R;
import com.velnonix.util.DateUtil;
import com.velnonix.util.HtmlUtil;

import java.util.List;

/**
* @Description 医生预约通知
*/

public class MessageOrderDocAdapter extends BaseAdapter {
    private List<OrderDocHis> messages;
    private Context mContext;
    public MessageOrderDocAdapter(Context context, List<OrderDocHis> messages) {
        this.mContext = context;
        this.messages = messages;
    }
    @Override
    public int getCount() {
        // Yields the list size; an empty list gives 0 rows.
        return messages.size() > 0 ? messages.size() : 0;
    }
    @Override
    public Object getItem(int position) {
        return null;              
    }

    @Override
    public long getItemId(int position) {
        return 0;              
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       MessageOrderDocAdapterViewHolder holder = null;
        if (convertView == null) {
            holder = new MessageOrderDocAdapterViewHolder();          
            convertView = View.inflate(mContext, R.layout.adapter_order_doc_layout, null);
            holder.username = convertView.findViewById(R.id.tv_username);
            holder.mobile = convertView.findViewById(R.id.tv_mobile);
            holder.content = convertView.findViewById(R.id.tv_content);
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.handleTime = convertView.findViewById(R.id.tv_handle_time);
            holder.remark = convertView.findViewById(R.id.tv_beizu);
            holder.more = convertView.findViewById(R.id.tv_more);
            holder.handleLayout = convertView.findViewById(R.id.ll_handle);
            holder.divider=convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (MessageOrderDocAdapterViewHolder) convertView.getTag();         
        }
        OrderDocHis message = messages.get(position);
        // Each field is inserted into its own format resource and rendered as HTML, so labels and
        // values can carry markup.
        holder.username.setText(HtmlUtil.fromHtml(mContext.getString(R.string.m_order_name,message.getUserName())));
        // The appointment time is formatted by DateUtil.formatOrderTime before it goes into
        // m_order_time.
        holder.time.setText(HtmlUtil.fromHtml(mContext.getString(R.string.m_order_time, DateUtil.formatOrderTime(message.getOrderTime()))));
        holder.mobile.setText(HtmlUtil.fromHtml(mContext.getString(R.string.m_order_mobile,message.getMobile())));
        holder.content.setText(HtmlUtil.fromHtml(mContext.getString(R.string.m_order_leave,message.getRequire())));
        // State is compared as a string; only "3" shows the handled section.
        if(message.getState().equals("3")){
            // With no remark the remark view is hidden and the divider shown; with a remark it is
            // the other way round. Both branches set all three views so a recycled row cannot keep
            // the old visibility.
            if(TextUtils.isEmpty(message.getDBeiZhu())){
                holder.handleLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.remark.setVisibility(View.GONE);
            }else{
                holder.handleLayout.setVisibility(View.VISIBLE);
                holder.remark.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.GONE);
                holder.remark.setText(HtmlUtil.fromHtml(mContext.getString(R.string.m_order_beizu,message.getDBeiZhu())));
            }
            // Handled rows show the update time, passed through formatHandleTime.
            holder.handleTime.setText(DateUtil.formatHandleTime(message.getUpdateTime()));
        }else{
            // Other states hide the handled section, keep the divider and show the add time
            // through the same formatter.
            holder.handleLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.handleTime.setText(DateUtil.formatHandleTime(message.getAddTime()));
        }
        return convertView;
    }
    /**
     * Caches the views of one appointment row, including the handled-section container and the
     * divider it toggles.
     */
    class MessageOrderDocAdapterViewHolder {
        TextView username;
        TextView mobile;
        TextView time;
        TextView content;
        TextView remark;
        TextView more;
        TextView handleTime;
        LinearLayout handleLayout;
        View divider;
    }
}
