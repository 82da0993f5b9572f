/*
 * Lists journal prompt messages, one row per MinePromptMessage, with a title, a formatted time and
 * a content line. getView reuses rows through a tagged holder. The content line is the comment_s
 * string filled with a post-type label and the message content, then rendered as HTML. The list is
 * read directly by getCount and getView and is never replaced here.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.entity.MinePromptMessage;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.TimeUtil;

import java.util.List;

public class MessageJournalAdapter extends BaseAdapter{
    /**
     * Must be non-null; read on each getCount and getView call.
     */
    private List<MinePromptMessage> messages;
    private Context mContext;
    public MessageJournalAdapter(Context context, List<MinePromptMessage> messages) {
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
        MessageJournalAdapterViewHolder holder = null;
        // Inflate and look up the three text views only when there is no row to reuse; otherwise
        // the holder comes back from the tag.
        if (convertView == null) {
            holder = new MessageJournalAdapterViewHolder();          
            convertView = View.inflate(mContext, R.layout.adapter_m_journal_layout, null);
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.content = convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (MessageJournalAdapterViewHolder) convertView.getTag();         
        }
        MinePromptMessage message = messages.get(position);
        holder.time.setText(TimeUtil.formatTime(message.getAddTime()));
        holder.title.setText(message.getTitle());
        // postType 2 maps to the share-journal label, 1 to the ask-for-a-plan label, and any other
        // value to the generic post label.
        String postType = "帖子";
        if (message.getPostType().equals("2")) {
            postType = "分享日志";
        } else if (message.getPostType().equals("1")) {
            postType = "求方案";
        }
        Logger.debug("postType","postType:"+postType);
        // Here the second format argument is the message content, not a title; Html.fromHtml
        // renders any markup in the result.
        holder.content.setText(Html.fromHtml(mContext.getString(R.string.comment_s,postType,message.getMsg_Content())));
        return convertView;
    }
    /**
     * Caches the three text views found when the row is inflated.
     */
    class MessageJournalAdapterViewHolder {
        TextView title;
        TextView time;
        TextView content;
    }
}
