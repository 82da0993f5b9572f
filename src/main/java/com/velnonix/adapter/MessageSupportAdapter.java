/*
 * Feeds a list view with "like" notifications, one row per MinePromptMessage. getView inflates a
 * row or reuses one, keeps its child views in a SupportViewHolder stored as the view tag, then
 * fills in the avatar, name, time, the liked item's title, whether a post or a comment was liked,
 * the hospital name and a user-type badge. Tapping the avatar opens a detail screen chosen by the
 * message's user type, unless the shared network state reports no connection. The viewer's own id
 * is read once from UserPrefs in the constructor and passed on when a personal space is opened.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.MinePromptMessage;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLinePersonalActivity;
import com.velnonix.util.NetworkType;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.TimeUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.HtmlUtil;

import java.util.List;

/**
 * 我的消息-赞
 *
 */
public class MessageSupportAdapter extends BaseAdapter {
	/**
	 * Preferences wrapper that is read only in the constructor, to get the current user id.
	 */
	private UserPrefs sharePre;
	private Context mContext;

	/**
	 * The list is kept by reference, so later changes the caller makes to it show up once the list
	 * view redraws.
	 */
	public MessageSupportAdapter(Context mContext,
			List<MinePromptMessage> messages) {
		this.mContext = mContext;
		this.messages = messages;
		sharePre = new UserPrefs(mContext);
		// The id is read once here, so the adapter keeps this viewer id for its whole life even if
		// the stored user changes.
		userId = sharePre.getUserId();
	}

	/**
	 * Id of the signed-in viewer, sent as "viewUserId" when another user's personal space is
	 * opened.
	 */
	private String userId;

	private List<MinePromptMessage> messages;

	@Override
	public int getCount() {
		// Simply the list size; the list must not be null, because size() is called on it
		// directly.
		return messages.size() > 0 ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getView reads rows straight from messages by position, so no item object is handed out
		// here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		// Holder pattern: the first time a row view is built, its child views are looked up once
		// and saved as the tag. A recycled view returns its holder, which avoids repeated
		// findViewById calls.
		SupportViewHolder holder = null;
		if (convertView == null) {
			holder = new SupportViewHolder();
			convertView = View.inflate(mContext,
					R.layout.adapter_m_support_layout, null);
			holder.usernameView = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.hospitalNameView = (TextView) convertView
					.findViewById(R.id.tv_hospital_name);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.subContentView = (TextView) convertView
					.findViewById(R.id.tv_sub_content);
			holder.atMeView = (TextView) convertView.findViewById(R.id.tv_atme);
			holder.headImageView = (ImageView) convertView
					.findViewById(R.id.tv_img_head);
			holder.userTypeIconView = (ImageView) convertView.findViewById(R.id.iv_usertype);

			convertView.setTag(holder);
		} else {
			holder = (SupportViewHolder) convertView.getTag();
		}
		// Values are written again on every call because a recycled row still shows what the
		// previous message set.
		final MinePromptMessage message = messages.get(i);
		ImageLoader.displayAvatar(message.getUserFace(), holder.headImageView,R.drawable.default_avatar);
		holder.usernameView.setText(message.getUserNickName());
		holder.timeView.setText(TimeUtil.formatTime(message.getAddTime()));
		// A fresh listener is attached on each bind so that the closure captures this row's
		// message rather than the one the recycled view first showed.
		holder.headImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// -1: no network available
				if (NetworkType.currentType == NetworkType.NONE) {
					ToastUtil.show(mContext, mContext
							.getString(R.string.no_network));
					return;
				} else {

					// getUserType must be non-null because equals is called on it. "1" opens
					// hospital detail with hospitalId, "2" opens doctor detail with doctorId, and
					// "11" or "12" open TopLinePersonalActivity. Any other code, for example "0"
					// or "5", falls through to the personal space.
					if (message.getUserType().equals("1")) {
						// 医院，跳转到医院详情
						Intent hospitalIntent = new Intent(mContext,
								HospitalDetailActivity.class);
						hospitalIntent.putExtra("hospitalId",
								message.getHospitalId());
						mContext.startActivity(hospitalIntent);
					} else if (message.getUserType().equals("2")) {
						// 医生，跳转到医生详情
						Intent doctorIntent = new Intent(mContext,
								DoctorDetailActivity.class);
						doctorIntent.putExtra("doctorId",
								message.getDoctorId());

						mContext.startActivity(doctorIntent);
					} else if (message.getUserType().equals("11")
							|| message.getUserType().equals("12")) {
						// 头条，跳转到头条页面
						Intent intent = new Intent(mContext, TopLinePersonalActivity.class);
						intent.putExtra("UserType", message.getUserType());
						intent.putExtra("UserId", message.getUserId());
						mContext.startActivity(intent);
					} else {
						// 普通用户，跳转到个人空间
						Intent personIntent = new Intent(mContext,
								PersonalSpaceActivity.class);
						// viewUserId carries the viewer and userId carries the liker whose space
						// is shown.
						personIntent.putExtra("viewUserId", userId);
						personIntent.putExtra("userId", message.getUserId());
						mContext.startActivity(personIntent);
					}

				}
			}
		});
		// The post type code picks the label placed into support_count: "2" gives 分享日志, "1" gives
		// 求方案, and any other code, such as "0", gives 帖子.
		String type = "";
		if (message.getPostType().equals("2"))
			type = "分享日志";
		else if (message.getPostType().equals("1"))
			type = "求方案";
		else
			type = "帖子";
		// The formatted string is parsed as HTML, so markup in the resource or in the title is
		// rendered as styled text.
		holder.contentView.setText(HtmlUtil.fromHtml(mContext.getString(
				R.string.support_count, type, message.getTitle())));
		// stType "1" means the post itself was liked, so the quoted line is hidden. "2" means a
		// comment was liked, and atMeView shows "author:comment", for example "Ann:nice".
		if (message.getStType().equals("1")) {
			holder.subContentView.setText("赞了这个帖子");
			holder.atMeView.setVisibility(View.GONE);
		} else if (message.getStType().equals("2")) {
			holder.subContentView.setText("赞了这条评论");
			holder.atMeView.setVisibility(View.VISIBLE);
			holder.atMeView.setText(message.getAuthorNickName() + ":"
					+ message.getCommentContent());
		}
		// TextUtils.isEmpty treats null and "" alike, so both hide the hospital line.
		if (!TextUtils.isEmpty(message.getHospitalName())) {
			holder.hospitalNameView.setVisibility(View.VISIBLE);
			holder.hospitalNameView.setText(message.getHospitalName());
		} else
			holder.hospitalNameView.setVisibility(View.GONE);
		
		// Badge mapping: "0" and any unlisted code hide the icon, while "1", "2", "5", "7" and "9"
		// show the hospital, doctor, super-user, circle-host and official icons. Codes "11" and
		// "12", which get their own avatar target above, show no badge.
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
	 * Child views of one row, found once and then carried in the row view's tag.
	 */
	class SupportViewHolder {
		ImageView headImageView;
		TextView usernameView, timeView, contentView, subContentView;
		TextView hospitalNameView, atMeView;
		ImageView userTypeIconView;
	}

}
