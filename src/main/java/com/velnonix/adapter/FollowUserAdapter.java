/*
 * Shows a list of User entries as rows with an avatar, name, user-type icon and a follow toggle.
 * Each bind reads the logged-in user id from preferences into a shared field. A tap uses that
 * field to choose a path. With no id it opens the login screen. With an id, a followed user asks
 * for confirmation before getCancleAttention, and an unfollowed one goes straight to
 * getAddAttention. A successful request changes the user's isAttention flag and calls
 * notifyDataSetChanged, so every row is redrawn from those flags.
 */
package com.velnonix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.CancelAttentionUserRequest;
import com.velnonix.request.AddAttentionUserRequest;
import com.velnonix.entity.User;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class FollowUserAdapter extends BaseAdapter {

	private Context mContext;
	private List<User> users;
	/**
	 * Written on every getView call and read later by click listeners, so it holds the id from the
	 * most recent bind.
	 */
	private String myUserId;
	/**
	 * A single field shared by all rows, overwritten each time getView runs. Listeners and request
	 * callbacks receive whatever holder it points to when they fire.
	 */
	UserViewHolder holder = null;

	public FollowUserAdapter(Context context, List<User> users) {
		this.mContext = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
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
		if (convertView == null) {
			holder = new UserViewHolder();
			convertView = View.inflate(mContext, R.layout.activity_user_item_layout, null);

			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_poster_type);
			holder.userName = (TextView) convertView.findViewById(R.id.tv_content);
			holder.introduction = (TextView) convertView.findViewById(R.id.tv_introduction);
			holder.attentionButton = (TextView) convertView.findViewById(R.id.tv_attention);
			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
		}
		final User user = users.get(position);
		// An empty default means an absent UserId reads as "", and the click handler treats that
		// as not logged in.
		myUserId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
		ImageLoader.displayAvatar(user.getUserFace(), holder.avatar, R.drawable.default_avatar);
		holder.userName.setText(user.getUserName());
		// An isAttention of 1 means already followed, shown as "已关注" in grey. Any other value
		// shows "+关注" in the accent color.
		if (user.getIsAttention() == 1) {
			holder.attentionButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_a4a4a4));
			holder.attentionButton.setText("已关注");
		} else {
			holder.attentionButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff507f));
			holder.attentionButton.setText("+关注");
		}
		// Maps the user type code to a badge icon. Code "0" and any code not listed hide the icon,
		// so a reused row drops its old badge. getUserType must not be null here.
		if (user.getUserType().equals("0")) {
			holder.typeIcon.setVisibility(View.GONE);
		} else if (user.getUserType().equals("1")) {
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setImageResource(R.drawable.type_hospital);
		} else if (user.getUserType().equals("2")) {
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setImageResource(R.drawable.type_doctor);
		} else if (user.getUserType().equals("5")) {
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setImageResource(R.drawable.type_super);
		} else if (user.getUserType().equals("7")) {
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setImageResource(R.drawable.type_circle_host);
		} else if (user.getUserType().equals("9")) {
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setImageResource(R.drawable.type_official);
		} else if (user.getUserType().equals("11")) {
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setImageResource(R.drawable.icon_topline);
		} else if (user.getUserType().equals("12")) {
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setImageResource(R.drawable.icon_topline_doctor);
		} else {
			holder.typeIcon.setVisibility(View.GONE);
		}
		// A new listener is set on every bind, replacing the one from the row's previous user, so
		// each tap acts on the user captured for this position.
		holder.attentionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(myUserId)) {
					// Unfollowing needs a confirmation dialog, with the request sent only from the
					// positive button. Following is sent at once. The negative button only closes
					// the dialog.
					if (user.getIsAttention() == 1) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setMessage(R.string.confirm_cancel_user);
						builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								getCancleAttention(myUserId, user.getUserId(), user, holder);
							}
						});
						builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
						builder.create().show();
					} else {
						// add
						getAddAttention(myUserId, user.getUserId(), user, holder);
					}
				} else {
					Intent intent = new Intent(FollowUserAdapter.this.mContext, LoginSelectActivity.class);
					// Passes "last" with the value 5 to the login screen.
					intent.putExtra("last", 5);
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class UserViewHolder {
		ImageView avatar;
		ImageView typeIcon;
		TextView userName;
		TextView attentionButton;
		TextView introduction;
	}

	/**
	 * Sends a follow request. The row changes only when errCode is 0: a toast shows the server
	 * message, the flag becomes 1, and the list is refreshed. Any other code on success does
	 * nothing.
	 */
	private void getAddAttention(String myUserId, String targetUserId, final User user, final UserViewHolder viewHolder) {
		new AddAttentionUserRequest(mContext, myUserId, targetUserId).sendRequst(new JRequestListener<String>() {

			@Override
			public void onRequSuccess(ReturnData<String> response) {
				if (response.getErrCode() == 0) {
					ToastUtil.show(FollowUserAdapter.this.mContext, response.getMsg());
					viewHolder.attentionButton.setText("已关注");
					user.setIsAttention(1);
					notifyDataSetChanged();
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e, ReturnData<String> response) {
				// A failure toasts the server message only when a response body exists. Network
				// errors with no response stay silent.
				if (response != null) {
					ToastUtil.show(FollowUserAdapter.this.mContext, response.getMsg());
				}
			}
		});
	}

	/**
	 * Mirrors getAddAttention for unfollowing. On errCode 0 the flag becomes 0, and
	 * notifyDataSetChanged re-runs getView, which then sets the button text and color from that
	 * flag.
	 */
	private void getCancleAttention(String myUserId, String targetUserId, final User user, final UserViewHolder viewHolder) {
		new CancelAttentionUserRequest(mContext, myUserId, targetUserId).sendRequst(new JRequestListener<String>() {

			@Override
			public void onRequSuccess(ReturnData<String> response) {
				if (response.getErrCode() == 0) {
					ToastUtil.show(FollowUserAdapter.this.mContext, response.getMsg());
					viewHolder.attentionButton.setText("+ 关注");
					user.setIsAttention(0);
					notifyDataSetChanged();
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e, ReturnData<String> response) {
				if (response != null) {
					ToastUtil.show(FollowUserAdapter.this.mContext, response.getMsg());
				}
			}
		});
	}

}
