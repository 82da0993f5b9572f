/*
 * Lists service tip messages, one row per MinePromptMessage, showing a title, a formatted time and
 * content rendered from HTML. getView reuses rows through a tagged holder and reads the list
 * directly, so the list must be non-null and each position must fall within its range.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.entity.MinePromptMessage;
import com.velnonix.shuo.R;
import com.velnonix.util.HtmlUtil;
import com.velnonix.util.TimeUtil;

import java.util.List;

public class MessageServiceTipAdapter extends BaseAdapter{
    /**
     * Read directly by getCount and getView; kept as passed in, never replaced.
     */
    private List<MinePromptMessage> messages;
    private Context mContext;
    public MessageServiceTipAdapter(Context context, List<MinePromptMessage> messages) {
        this.mContext = context;
        this.messages = messages;
    }
    @Override
    public int getCount() {
        // Yields the list size; an empty list gives 0 rows.
        return messages.size() > 0 ? messages.size() : 0;
    }
    @Override
    public Object getItem(int i) {
	return null;
    }

    @Override
    public long getItemId(int i) {
	return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageServiceTipAdapterViewHolder holder = null;
        // Inflate and look up the views only when there is no row to reuse; otherwise the holder
        // comes back from the tag.
        if (convertView == null) {
            holder = new MessageServiceTipAdapterViewHolder();          
            convertView = View.inflate(mContext, R.layout.adapter_m_service_tip_layout, null);
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.content = convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (MessageServiceTipAdapterViewHolder) convertView.getTag();         
        }
        MinePromptMessage message = messages.get(position);
        // The content is passed straight to HtmlUtil.fromHtml, so markup in it is rendered rather
        // than shown as text.
        holder.content.setText(HtmlUtil.fromHtml(message.getMsg_Content()));
        holder.title.setText(message.getTitle());
        holder.time.setText(TimeUtil.formatTime(message.getAddTime()));
        return convertView;
    }
    /**
     * Caches the three text views of one tip row.
     */
    class MessageServiceTipAdapterViewHolder {
	TextView title;
	TextView time;
	TextView content;
    }
}
