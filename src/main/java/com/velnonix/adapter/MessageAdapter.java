package com.velnonix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.entity.Message;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.TimeUtil;
import com.velnonix.view.BadgeView;

import java.util.List;

/**
 * List adapter for the message categories. Each row shows an icon, type name, latest push title
 * and time, plus a badge with the unread count.
 */
public class MessageAdapter extends BaseAdapter {

	private List<Message> messages = null;
	private Context mContext;

	public MessageAdapter(Context context, List<Message> messagesList) {
		mContext = context;
		messages = messagesList;
	}

	/**
	 * Replaces the backing list with the given one, which is held as is rather than copied, and
	 * redraws the list.
	 */
	public void refresh(List<Message> messagesList) {
		messages = messagesList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (messages.size() == 0) ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return (messages == null) ? null : messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows reuse convertView, and the child views are looked up once and cached in the view
		// tag.
		MessageAdapterViewHolder holder = null;
		if (convertView == null) {
			holder = new MessageAdapterViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_message_item_layout, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.typeName = (TextView) convertView.findViewById(R.id.tv_typeName);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.badge = (BadgeView) convertView.findViewById(R.id.notice1);
			holder.pushTitle = (TextView) convertView.findViewById(R.id.tv_pushTitle);
			convertView.setTag(holder);
		} else {
			holder = (MessageAdapterViewHolder) convertView.getTag();
		}
		Message message = messages.get(position);
		// ID "100" shows a bundled drawable instead of loading getImgUrl().
		if(message.getID().equals("100")){
			holder.icon.setImageResource(R.drawable.icon_private_letter);
		} else {
			ImageLoader.displayImage(message.getImgUrl(), holder.icon, R.color.default_pic);
		}
		holder.typeName.setText(message.getTypeName());
		holder.pushTitle.setText(message.getLastPushTitle());
		// A count of zero hides the badge. Counts above 99 show a "more" background in place of a
		// number.
		if (message.getNewTipsCount() != 0) {
			holder.badge.setVisibility(View.VISIBLE);
			if (message.getNewTipsCount() > 99) {
				holder.badge.setBackgroundResource(R.drawable.icon_message_more);
			} else {
				strText = "" + message.getNewTipsCount();
				holder.badge.setText(strText);
			}
		} else {
			holder.badge.setVisibility(View.GONE);
		}
		// formatTime is only called with a non-empty time string.
		if (!TextUtils.isEmpty(message.getLastPushTime())) {
			holder.time.setText(TimeUtil.formatTime(message.getLastPushTime()));
		}
		return convertView;
	}

	private class MessageAdapterViewHolder {
		ImageView icon;
		TextView typeName;
		TextView time;
		TextView pushTitle;
		BadgeView badge;
	}

	String strText = "";

	/**
	 * selectedId is compared with list positions, so it must be an index into messages. Only a row
	 * on screen has its badge changed directly.
	 */
	public void updataView(int selectedId, ListView listView) {
		int visiblePosition = listView.getFirstVisiblePosition();
		int lastVisibelPostion = listView.getLastVisiblePosition();
		if (selectedId < visiblePosition || selectedId > lastVisibelPostion) {
			Message message = messages.get(selectedId);
			messages.set(selectedId, message);
			return;
		}
		// getChildAt counts from the first visible child. For example, position 12 with first
		// visible 10 gives child 2.
		View view = listView.getChildAt(selectedId - visiblePosition);
		MessageAdapterViewHolder holder = (MessageAdapterViewHolder) view.getTag();
		Message message = messages.get(selectedId);

		// A new Message with count 0 replaces the entry, so a later getView for this row keeps the
		// badge hidden.
		Message message2 = new Message();
		message2.setID(message.getID());
		message2.setImgUrl(message.getImgUrl());
		message2.setLastPushTime(message.getLastPushTime());
		message2.setLastPushTitle(message.getLastPushTitle());
		message2.setTypeName(message.getTypeName());
		message2.setNewTipsCount(0);

		holder.badge.setVisibility(View.GONE);
		messages.set(selectedId, message2);
	}
}
