/*
 * Feeds a list view with comments, one row per MineComment: the commenter's avatar and name, their
 * reply, the quoted text they answered, the hospital name, a line naming the post and its type,
 * the time, and a user-type badge. replyType decides whether a reply icon is shown; tapping that
 * icon opens ReplyCommentActivity with the ids needed to answer the comment. The avatar and the
 * nickname share CommentClickListener, which picks a detail screen from the commenter's user type
 * unless the shared network state reports no connection. Rows are recycled through a
 * CommentViewHolder in the view tag, and the viewer's id is read once from UserPrefs.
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
import com.velnonix.entity.MineComment;
import com.velnonix.forum.ReplyCommentActivity;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLinePersonalActivity;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.TimeUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.HtmlUtil;

import java.util.List;

/**
 * 收到评论
 *
 */
public class MineCommentAdapter extends BaseAdapter {
	private List<MineComment> comments;

	private Context mContext;

	private UserPrefs sharePre;

	/**
	 * Signed-in viewer's id, sent as "viewUserId" when a personal space is opened.
	 */
	private String userId;

	/**
	 * 1:收到评论，显示评论按钮
	 */
	private String replyType;

	/**
	 * replyType is compared with equals in getView, so it must be non-null; only "1" shows the
	 * reply icon.
	 */
	public MineCommentAdapter(Context mContext, List<MineComment> comments,
							  String replyType) {
		super();
		this.mContext = mContext;
		this.comments = comments;
		sharePre = new UserPrefs(mContext);
		userId = sharePre.getUserId();
		this.replyType = replyType;
	}

	@Override
	public int getCount() {
		// Plain list size; comments must be non-null.
		return comments.size() > 0 ? comments.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself, not the MineComment at that position.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		CommentViewHolder holder;
		// Holder pattern: views are looked up only for a freshly inflated row, and recycled rows
		// get their holder back from the tag.
		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = View.inflate(mContext,
					R.layout.adapter_received_comment_layout, null);
			holder.headImageView = (ImageView) convertView
					.findViewById(R.id.tv_img_head);
			holder.nickNameView = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.subContentView = (TextView) convertView
					.findViewById(R.id.tv_sub_content);

			holder.hospitalNameView = (TextView) convertView
					.findViewById(R.id.tv_hospital_name);
			holder.atMeView = (TextView) convertView.findViewById(R.id.tv_atme);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.commentIconView = (ImageView) convertView
					.findViewById(R.id.iv_comment);
			holder.userTypeIconView = (ImageView) convertView
					.findViewById(R.id.iv_usertype);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else
			holder = (CommentViewHolder) convertView.getTag();
		final MineComment comment = comments.get(i);
		ImageLoader.displayAvatar(comment.getUserFace(), holder.headImageView,
				R.drawable.default_avatar);
		holder.nickNameView.setText(comment.getNickName());
		// The commenter's own text goes in the main line.
		holder.subContentView.setText(comment.getReplyContent());
		// The quoted original appears only when content is non-empty, prefixed with "回复TA的：".
		// Otherwise the view is hidden, so a recycled row does not keep an old quote.
		if (!TextUtils.isEmpty(comment.getContent())) {
			holder.atMeView.setVisibility(View.VISIBLE);
			holder.atMeView.setText("回复TA的：" + comment.getContent());
		} else
			holder.atMeView.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(comment.getHospitalName())) {
			holder.hospitalNameView.setVisibility(View.VISIBLE);
			holder.hospitalNameView.setText(comment.getHospitalName());
		} else
			holder.hospitalNameView.setVisibility(View.GONE);
		// Any replyType other than "1" hides the reply icon for every row.
		if (replyType.equals("1"))// 收到评论
			holder.commentIconView.setVisibility(View.VISIBLE);
		else
			holder.commentIconView.setVisibility(View.GONE);
		// Same mapping as the like list: "2" gives 分享日志, "1" gives 求方案, and any other code gives
		// 帖子.
		String postType;
		if (comment.getPostType().equals("2")) {
			postType = "分享日志";
		} else if (comment.getPostType().equals("1")) {
			postType = "求方案";
		} else {
			postType = "帖子";
		}
		Logger.debug("postType", "postType:" + postType);
		// comment_s is formatted with the label and title and then parsed as HTML, so markup in it
		// is rendered.
		holder.contentView.setText(HtmlUtil.fromHtml(mContext.getString(
				R.string.comment_s, postType, comment.getTitle())));
		// This list shows the comment's update time, while the like and vote lists show the add
		// time.
		holder.timeView.setText(TimeUtil.formatTime(comment.getUpdateTime()));

		// getUserType must be non-null. "0" and unlisted codes hide the badge, while "1", "2",
		// "5", "7" and "9" map to the hospital, doctor, super-user, circle-host and official
		// icons.
		if (comment.getUserType().equals("0")) {
			holder.userTypeIconView.setVisibility(View.GONE);
		} else if (comment.getUserType().equals("1")) {
			// 医院
			holder.userTypeIconView.setVisibility(View.VISIBLE);
			holder.userTypeIconView.setImageResource(R.drawable.type_hospital);
		} else if (comment.getUserType().equals("2")) {
			// 医生
			holder.userTypeIconView.setVisibility(View.VISIBLE);
			holder.userTypeIconView.setImageResource(R.drawable.type_doctor);
		} else if (comment.getUserType().equals("5")) {
			// 超级用户
			holder.userTypeIconView.setVisibility(View.VISIBLE);
			holder.userTypeIconView.setImageResource(R.drawable.type_super);
		} else if (comment.getUserType().equals("7")) {
			// 圈主
			holder.userTypeIconView.setVisibility(View.VISIBLE);
			holder.userTypeIconView
					.setImageResource(R.drawable.type_circle_host);
		} else if (comment.getUserType().equals("9")) {
			// 官方
			holder.userTypeIconView.setVisibility(View.VISIBLE);
			holder.userTypeIconView.setImageResource(R.drawable.type_official);
		} else {
			holder.userTypeIconView.setVisibility(View.GONE);
		}
		// Set on every bind, even when the icon is hidden, so it always holds this row's comment.
		// atUserId is the commenter, and isCommentReply marks this as a reply to a comment.
		holder.commentIconView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ReplyCommentActivity.class);
				intent.putExtra("isCommentReply", true);
				intent.putExtra("PostType", comment.getPostType());
				intent.putExtra("PostId", comment.getPostId());
				intent.putExtra("TableInfoId", comment.getTableInfoId());
				intent.putExtra("commentId", comment.getCommentId());
				intent.putExtra("atUserId", comment.getUserId());
				mContext.startActivity(intent);
			}
		});
		// The avatar and nickname each get their own listener for this row's comment; onClick
		// tells them apart by view id.
		holder.headImageView.setOnClickListener(new CommentClickListener(
				comment, i));
		holder.nickNameView.setOnClickListener(new CommentClickListener(
				comment, i));
		return convertView;
	}

	/**
	 * Handles taps on the avatar and nickname; any other view id matches no case and does nothing.
	 */
	private class CommentClickListener implements View.OnClickListener {
		CommentViewHolder holder;
		private MineComment comment;
		private int position;

		public CommentClickListener(MineComment comment, int position) {
			this.comment = comment;
			this.position = position;
		}

		public CommentClickListener(CommentViewHolder holder,
									MineComment comment, int position) {
			this.comment = comment;
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
				case R.id.tv_username:
				case R.id.tv_img_head:
					// -1: no network available
					if (NetworkType.currentType == NetworkType.NONE) {
						ToastUtil.show(mContext,
								mContext.getString(R.string.no_network));
					} else {
						// All spaces are removed before comparing, so " 2 " becomes "2" and opens
						// doctor detail. The TopLine branch still sends the unstripped getUserType
						// value.
						String type = comment.getUserType().replace(" ", "").trim();
						// "1" opens hospital detail and "2" opens doctor detail. "11" or "12" open
						// TopLinePersonalActivity. Anything else, "0" included, opens the personal
						// space.
						if (type.equals("1")) {
							// 医院，跳转到医院详情
							intent = new Intent(mContext,
									HospitalDetailActivity.class);
							intent.putExtra("hospitalId",
									comment.getHospitalId());
							mContext.startActivity(intent);
						} else if (type.equals("2")) {
							// 医生，跳转到医生详情
							intent = new Intent(mContext,
									DoctorDetailActivity.class);
							intent.putExtra("doctorId", comment.getDoctorId());

							mContext.startActivity(intent);
						} else if (type.equals("11") || type.equals("12")) {
							// 头条，跳转到头条页面
							intent = new Intent(mContext, TopLinePersonalActivity.class);
							intent.putExtra("UserType", comment.getUserType());
							intent.putExtra("UserId", comment.getUserId());
							mContext.startActivity(intent);
						} else {
							// 普通用户，跳转到个人空间
							intent = new Intent(mContext,
									PersonalSpaceActivity.class);
							// viewUserId is the viewer, and userId is the commenter whose space is
							// shown.
							intent.putExtra("viewUserId", userId);
							intent.putExtra("userId", comment.getUserId());

							mContext.startActivity(intent);
						}
					}

					break;
			}
		}
	}

	/**
	 * Child views of one comment row, found once and then kept in the row view's tag.
	 */
	private class CommentViewHolder {
		public ImageView headImageView;// 头像
		private TextView nickNameView;// 回复人昵称
		private ImageView commentIconView; // 评论按钮
		private TextView subContentView;
		private TextView hospitalNameView;// 医院名称
		private TextView atMeView;// @我的
		ImageView userTypeIconView;// 用户类型
		private TextView contentView, timeView;
	}

}
