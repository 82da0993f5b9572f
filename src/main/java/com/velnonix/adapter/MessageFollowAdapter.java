/*
 * Lists users who followed the current user, one row per User. getView reuses rows through a
 * tagged view holder and fills avatar, nickname, a fixed followed-you line and a formatted time.
 * refresh swaps in a new list and calls notifyDataSetChanged so the attached list asks for count
 * and rows again. The adapter keeps the passed list itself, so changes made to it by the caller
 * appear only after a notify.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.User;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.TimeUtil;

import java.util.List;

/**
* @Description 关注消息
*/

public class MessageFollowAdapter extends BaseAdapter {
    private List<User> messages = null;
    private Context mContext;

    public MessageFollowAdapter(Context context, List<User> messagesList) {
        mContext = context;
        messages = messagesList;
    }

    /**
     * Replaces the backing list wholesale; notifyDataSetChanged makes the attached view query
     * getCount and getView again, and without it the old rows would stay on screen.
     */
    public void refresh(List<User> messagesList) {
        messages = messagesList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns the list size, 0 for an empty list.
        return (messages.size() == 0) ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Position must be within 0..size-1, or List.get throws.
        return (messages == null) ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids change when refresh reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageFollowAdapterViewHolder holder = null;
        if (convertView == null) {
            holder = new MessageFollowAdapterViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_m_follow_layout, null);
            holder.avatar = convertView.findViewById(R.id.iv_img);
            holder.nickName = convertView.findViewById(R.id.tv_typeName);
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.followText = convertView.findViewById(R.id.tv_pushTitle);
            convertView.setTag(holder);
        } else {
            holder = (MessageFollowAdapterViewHolder) convertView.getTag();
        }
        User message = messages.get(position);

        ImageLoader.displayAvatar(message.getUserFace(), holder.avatar, R.drawable.default_avatar);
        holder.nickName.setText(message.getNickName());
        holder.followText.setText("关注了您");
        // The time is formatted only when addTime is non-empty; an empty or null value clears the
        // field so a recycled row does not keep the previous user's time.
        if (!TextUtils.isEmpty(message.getAddTime())) {
            holder.time.setText(TimeUtil.formatTime(message.getAddTime()));
        } else {
            holder.time.setText("");
        }
        return convertView;
    }

    private class MessageFollowAdapterViewHolder {
        ImageView avatar;
        TextView nickName;
        TextView time;
        TextView followText;
    }
}
