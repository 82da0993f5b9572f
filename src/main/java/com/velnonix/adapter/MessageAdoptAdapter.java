/*
 * Feeds a list with one row per Forum record, telling the user that someone accepted their answer
 * in that post. getView inflates adapter_m_invitation_layout only when no recycled row is given,
 * caches the child views in a holder kept as the view tag, then fills avatar, nickname, formatted
 * time, post title and a fixed line from the Forum at that position. The list is kept as passed in
 * and no method here replaces it.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.Forum;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.TimeUtil;

import java.util.List;

/**
* @Description 帖子消息
*/

public class MessageAdoptAdapter extends BaseAdapter {
    /**
     * Read directly by getCount and getView, so it must be non-null before the adapter is
     * attached.
     */
    private List<Forum> messages;
    private Context mContext;
    public MessageAdoptAdapter(Context context, List<Forum> messages) {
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
        MessageAdoptAdapterViewHolder holder = null;
        // A null convertView means there is no row to reuse: inflate once, look up the child views
        // once and store the holder in the tag so later reuse skips findViewById.
        if (convertView == null) {
            holder = new MessageAdoptAdapterViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_m_invitation_layout, null);
            // tv_title carries the poster's nickname in this adapter, not a post title.
            holder.nickName = convertView.findViewById(R.id.tv_title);
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.content = convertView.findViewById(R.id.tv_content);
            holder.subContent = convertView.findViewById(R.id.tv_sub_content);
            holder.avatar = convertView.findViewById(R.id.tv_img_head);
            convertView.setTag(holder);
        } else {
            holder = (MessageAdoptAdapterViewHolder) convertView.getTag();
        }

        Forum message = messages.get(position);
        ImageLoader.displayAvatar(message.getUserFace(), holder.avatar, R.drawable.default_avatar);
        holder.nickName.setText(message.getNickName());
        holder.time.setText(TimeUtil.formatTime(message.getAddTime()));
        holder.content.setText(message.getTitle());
        // The same fixed text goes on each row: the user's answer in this post was accepted.
        holder.subContent.setText("采纳了您在这篇帖子中的答案");
        return convertView;
    }
    /**
     * Holds the views found at inflate time so a recycled row is refilled without new lookups.
     */
    class MessageAdoptAdapterViewHolder {
        ImageView avatar;
        TextView nickName;
        TextView time;
        TextView content;
        TextView subContent;
    }
}
