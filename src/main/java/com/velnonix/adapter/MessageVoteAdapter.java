/*
 * Feeds a list view with vote notifications, one row per Forum item: who voted, when, and the
 * title of the post they voted in. Rows are recycled through a VoteViewHolder kept in the view
 * tag. Tapping the avatar opens the voter's personal space along with the viewer's id, which is
 * read once from UserPrefs in the constructor, unless the shared network state reports no
 * connection. The user-type badge uses the same string codes as the like and comment adapters.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.Forum;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.TimeUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;

import java.util.List;

/**
 * 我的消息-投票
 *
 */
public class MessageVoteAdapter extends BaseAdapter {
	private UserPrefs sharePre;
	private Context mContext;
	public MessageVoteAdapter(Context mContext, List<Forum> messages) {
		this.mContext = mContext;
		this.messages = messages;
		sharePre = new UserPrefs(mContext);
		// Read once, so this viewer id stays fixed for the adapter's life.
		userId = sharePre.getUserId();
	}

	private String userId;

	private List<Forum> messages;

	@Override
	public int getCount() {
		// Plain list size; the list passed to the constructor must be non-null.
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
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		// Holder pattern: the child views are looked up only when a new row is inflated, and
		// reused rows get them back from the tag.
		VoteViewHolder holder = null;
		if (convertView == null) {
			holder = new VoteViewHolder();
			convertView = View.inflate(mContext,
					R.layout.adapter_m_vote_layout, null);
			holder.usernameView = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.subContentView = (TextView) convertView
					.findViewById(R.id.tv_sub_content);
			holder.headImageView = (ImageView) convertView
					.findViewById(R.id.tv_img_head);
			holder.userTypeIconView = (ImageView) convertView.findViewById(R.id.iv_usertype);
			convertView.setTag(holder);
		} else {
			holder = (VoteViewHolder) convertView.getTag();
		}
		// Rows are recycled, so every shown value is set again here for this position.
		final Forum message = messages.get(i);
		ImageLoader.displayAvatar(message.getUserFace(), holder.headImageView, R.drawable.default_avatar);
		holder.usernameView.setText(message.getNickName());
		holder.timeView.setText(TimeUtil.formatTime(message.getAddTime()));
		holder.contentView.setText(message.getTitle());
		// The caption is fixed text, and only the title above changes from row to row.
		holder.subContentView.setText("在您的帖子中投了");
		// A new listener on each bind captures this row's Forum, not whichever item the recycled
		// view showed first.
		holder.headImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// -1: no network available
				if (NetworkType.currentType == NetworkType.NONE) {
					ToastUtil.show(mContext, mContext
							.getString(R.string.no_network));
					return;
				} else {
					// Unlike the like and comment adapters, every user type, hospitals and doctors
					// included, opens PersonalSpaceActivity here.
					Intent personIntent = new Intent(mContext,
							PersonalSpaceActivity.class);
					// viewUserId is the signed-in viewer, and userId is the voter whose space is
					// opened.
					personIntent.putExtra("viewUserId", userId);
					personIntent.putExtra("userId", message.getUserId());
					mContext.startActivity(personIntent);
				}
			}
		});
		
		// getUserType must be non-null. "0" and any unlisted code hide the badge, while "1", "2",
		// "5", "7" and "9" show the hospital, doctor, super-user, circle-host and official icons.
		if(message.getUserType().equals("0")) {
			holder.userTypeIconView.setVisibility(View.GONE);
		} else if (message.getUserType().equals("1")) {
			// 医院
			holder.userTypeIconView.setVisibility(View.VISIBLE);
			holder.userTypeIconView.setImageResource(R.drawable.type_hospital);
		} else if (message.getUserType().equals("2")) {
			// 医生
			holder.userTypeIconView.setVisibility(View.VISIBLE);
			holder.userTypeIconView.setImageResource(R.drawable.type_doctor);
		} else if (message.getUserType().equals("5")) {
			// 超级用户
			holder.userTypeIconView.setVisibility(View.VISIBLE);
			holder.userTypeIconView.setImageResource(R.drawable.type_super);
		} else if (message.getUserType().equals("7")) {
			// 圈主
			holder.userTypeIconView.setVisibility(View.VISIBLE);
			holder.userTypeIconView.setImageResource(R.drawable.type_circle_host);
		} else if (message.getUserType().equals("9")) {
			// 官方
			holder.userTypeIconView.setVisibility(View.VISIBLE);
			holder.userTypeIconView.setImageResource(R.drawable.type_official);
		} else {
			holder.userTypeIconView.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Child views of one vote row, kept in the row view's tag.
	 */
	class VoteViewHolder {
		ImageView headImageView;
		TextView usernameView, timeView, contentView, subContentView;
		ImageView userTypeIconView;
	}

}
