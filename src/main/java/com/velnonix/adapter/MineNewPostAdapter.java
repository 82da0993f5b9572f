/*
 * Renders a list of forum posts in two row layouts, one for post type 6 and one shared by every
 * other type, reusing rows through view holders kept as view tags. getView binds text, counts,
 * avatar, author badge, an image grid and, for the shared layout, circle labels, then attaches
 * click listeners. Tapping the follow button sends an add or cancel request. Its success callback
 * rewrites the follow flag on every post by that author in the shared list and refreshes the
 * adapter. Avatar, name and label taps open detail screens chosen by user type or label type.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.app.PreferenceUtil;
import com.velnonix.circle.CircleDetailNewActivity;
import com.velnonix.circle.SeekingSchemeActivity;
import com.velnonix.circle.SuperCircleAcrivity;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.CircleLable;
import com.velnonix.entity.Forum;
import com.velnonix.event.ItemCancelInterface;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.AddAttentionRequest;
import com.velnonix.request.CancelAttentionRequest;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLinePersonalActivity;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.HtmlUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.NetworkType;
import com.velnonix.util.StringUtil;
import com.velnonix.util.TimeUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.HorizontalListView;

import java.util.List;

/**
 * Row state lives in the Forum objects themselves: the follow flag set by network callbacks is
 * read back both when rows are rebound and when the follow button is next tapped.
 */
public class MineNewPostAdapter extends BaseAdapter {

	/**
	 * Used for inflation, resources, preferences and for starting every detail and login screen;
	 * label taps add FLAG_ACTIVITY_NEW_TASK, the other launches do not.
	 */
	private Context mContext;
	// 头条
	private int TypeTopline = 6;
	// 分享帖
	private int TypeSharePost = 2;
	private int TypeQuestion = 1;

	/**
	 * Stored as passed, not copied, so the caller and this adapter share the same elements and see
	 * each other's removals.
	 */
	List<Forum> forums;

	/**
	 * Both sizes are fixed here once, at construction, from the screen width; only width is used
	 * later, when laying out the image grids.
	 */
	public MineNewPostAdapter(Context mContext, List<Forum> forums) {
		this.mContext = mContext;
		this.forums = forums;
		this.width = DeviceInfo.screenWidth - DensityUtil.dip2px(this.mContext, 30);
		this.height = DeviceInfo.screenWidth
				- DensityUtil.dip2px(this.mContext, 40);
	}

	/**
	 * The post type string must parse as an integer, otherwise Integer.valueOf throws; 6 maps to
	 * the headline layout and every other value, including 1, falls to type 2.
	 */
	@Override
	public int getItemViewType(int position) {
		int postType = Integer.valueOf(forums.get(position).getPostType());
		return postType == TypeTopline ? TypeTopline : TypeSharePost;
	}

	/**
	 * ListView needs every value from getItemViewType to lie between 0 and count minus 1;
	 * returning 7 keeps type 6 in range along with type 2.
	 */
	@Override
	public int getViewTypeCount() {
		return 2 + 5;
	}

	@Override
	public int getCount() {
		return forums.size();
	}

	/**
	 * Returns the boxed position, not the Forum, and getItemId gives 0 for every row, so neither
	 * identifies a post.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Works in two passes: first obtain a holder, either by inflating a layout and caching its
	 * found views in the tag for a new row, or by reading the tag of a recycled one; then bind the
	 * post at position into whichever holder was filled.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int postType = getItemViewType(position);
		ToplineViewHolder toplineViewHolder = null;
		ShareViewHolder viewHolder = null;
		if (convertView == null) {
			if (postType == TypeTopline) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_favorite_topline_layout, parent,
						false);
				toplineViewHolder = new ToplineViewHolder();

				toplineViewHolder.gvImages = (GridView) convertView.findViewById(R.id.gv_home_post);
				toplineViewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_post_content);
				toplineViewHolder.tvUsername = (TextView) convertView.findViewById(R.id.tv_username);
				toplineViewHolder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_img);
				toplineViewHolder.tvFollow = (TextView) convertView.findViewById(R.id.tv_follow);
				toplineViewHolder.ivUserType = (ImageView) convertView.findViewById(R.id.iv_user_type);

				toplineViewHolder.tvUpdateTime = (TextView) convertView.findViewById(R.id.tv_update_time);
				toplineViewHolder.tvAuthIntro = (TextView) convertView.findViewById(R.id.tv_authintro);

				toplineViewHolder.tvSeen = (TextView) convertView.findViewById(R.id.forumDetail_tv_seen);
				toplineViewHolder.tvReplyCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_replyCount);
				toplineViewHolder.tvGoodCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_goodCount);
				convertView.setTag(toplineViewHolder);
			} else {
				// 分享帖
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_favorite_share_post_layout, parent,
						false);
				viewHolder = new ShareViewHolder();
				viewHolder.gvImages = (GridView) convertView.findViewById(R.id.gv_home_post);
				viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_post_content);
				viewHolder.tvUsername = (TextView) convertView.findViewById(R.id.tv_username);
				viewHolder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_img);
				viewHolder.tvFollow = (TextView) convertView.findViewById(R.id.tv_follow);
				viewHolder.ivUserType = (ImageView) convertView.findViewById(R.id.iv_user_type);
				viewHolder.hlLabels = (HorizontalListView) convertView.findViewById(R.id.hl_favorite_lable);
				viewHolder.tvUpdateTime = (TextView) convertView.findViewById(R.id.tv_update_time);
				viewHolder.tvSeen = (TextView) convertView.findViewById(R.id.forumDetail_tv_seen);
				viewHolder.tvReplyCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_replyCount);
				viewHolder.tvGoodCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_goodCount);
				viewHolder.llLabelTag = (LinearLayout) convertView.findViewById(R.id.ll_lable_tag);
				convertView.setTag(viewHolder);
			}
		} else {
			// The cast holds because ListView only recycles a view into a position of the same
			// view type, so a type 6 row always carries a ToplineViewHolder tag.
			if (postType == TypeTopline) {
				toplineViewHolder = (ToplineViewHolder) convertView.getTag();
			} else {
				viewHolder = (ShareViewHolder) convertView.getTag();
			}
		}

		// Final so the follow and label listeners created below can capture it; they keep the same
		// object, so later flag changes on it are visible to them.
		final Forum forum = forums.get(position);
		if (postType == TypeTopline) {

			toplineViewHolder.tvContent.setText(HtmlUtil.fromHtml(forum.getDetailContent()));
			toplineViewHolder.tvUsername.setText(forum.getUserNickName());

			ImageLoader.display(forum.getUserFace(), toplineViewHolder.ivAvatar,
                    R.drawable.default_avatar);

			// A value of 1 means followed; any other value shows the follow prompt. Both branches
			// set text and colour so a recycled row never keeps the previous post's state.
			if (forum.getIsAttention() == 1) {
				toplineViewHolder.tvFollow
						.setTextColor(ContextCompat.getColor(mContext,
								R.color.color_999999));
				toplineViewHolder.tvFollow.setText("已关注");
			} else {
				toplineViewHolder.tvFollow
						.setTextColor(ContextCompat.getColor(mContext,
								R.color.color_333333));
				toplineViewHolder.tvFollow.setText("+ 关注");
			}

			// TextUtils.isEmpty treats null and empty alike, so the intro line is hidden in both
			// cases.
			if (!TextUtils.isEmpty(forum.getAuthIntro())) {
				toplineViewHolder.tvAuthIntro.setVisibility(View.VISIBLE);
				toplineViewHolder.tvAuthIntro.setText(forum.getAuthIntro());
			} else {
				toplineViewHolder.tvAuthIntro.setVisibility(View.GONE);
			}

			toplineViewHolder.tvUpdateTime.setText(TimeUtil.formatTime(forum.getLastReplyTime()));

			// 用户身份
			UserTypeUI(toplineViewHolder, forum);

			// A new listener per bind replaces the one left by a recycled row, keeping the tap
			// tied to this post.
			toplineViewHolder.ivAvatar.setOnClickListener(new ClickListener(forum, position));
			toplineViewHolder.tvUsername.setOnClickListener(new ClickListener(forum, position));

			// An empty count string shows as 0; a non-empty value is shown as received, without
			// parsing.
			toplineViewHolder.tvReplyCount.setText(forum.getReplyCount().equals("") ? "0" : forum.getReplyCount());
			toplineViewHolder.tvGoodCount.setText(forum.getGoodCount().equals("") ? "0" : forum.getGoodCount());
			toplineViewHolder.tvSeen.setText(forum.getClickCount().equals("") ? "0" : forum.getClickCount());

			// Images arrive as one comma-separated string; when the split yields no entries the
			// grid is hidden.
			final List<String> list = StringUtil.split(forum.getImgUrl(), ",");
			// 设置图片
			if (list.size() != 0) {
				toplineViewHolder.gvImages.setVisibility(View.VISIBLE);
				GvHomeTopLineAdapter adapter = new GvHomeTopLineAdapter(mContext, list);
				// Grid height is 5/17 of the screen width with integer division, e.g. 1080 * 5 /
				// 17 = 5400 / 17 = 317 pixels.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (DeviceInfo.screenWidth * 5 / 17));
				layoutParams.topMargin = DensityUtil.dip2px(mContext, 8);
				toplineViewHolder.gvImages.setLayoutParams(layoutParams);
				toplineViewHolder.gvImages.setAdapter(adapter);
				// The grid is made non-clickable, unpressed and disabled so it does not act on
				// taps itself.
				toplineViewHolder.gvImages.setClickable(false);
				toplineViewHolder.gvImages.setPressed(false);
				toplineViewHolder.gvImages.setEnabled(false);
				adapter.notifyDataSetChanged();
			} else {
				toplineViewHolder.gvImages.setVisibility(View.GONE);
			}

			// Reads the signed-in id at tap time, not at bind time, so signing in after the row is
			// drawn takes effect without a rebind. An empty id opens the login chooser with extra
			// last = 5 instead of sending any request.
			toplineViewHolder.tvFollow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					String uid = (String) PreferenceUtil.get(mContext, "com.velnonix.infor",
							"UserId", "");
					if (!TextUtils.isEmpty(uid)) {
						// 是否关注话头主
						if (forum.getIsAttention() == 1) {
							// The choice uses the flag at tap time, so after a successful request
							// updates this Forum the same button sends the opposite request next.
							cancelAttentionCircleByUserId(position,
									forum.getUserId());
						} else {
							addAttentionCircleByUserId(position,
									forum.getUserId());
						}
					} else {
						Intent mIntent = new Intent(mContext, LoginSelectActivity.class);
						mIntent.putExtra("last", 5);
						mContext.startActivity(mIntent);
					}
				}
			});
		} else {

			// The shared layout repeats the headline binding but has no author intro line and adds
			// the label strip at the end.
			viewHolder.tvContent.setText(HtmlUtil.fromHtml(forum.getDetailContent()));
			viewHolder.tvUsername.setText(forum.getUserNickName());

			ImageLoader.display(forum.getUserFace(), viewHolder.ivAvatar,
                    R.drawable.default_avatar);

			if (forum.getIsAttention() == 1) {
				viewHolder.tvFollow
						.setTextColor(ContextCompat.getColor(mContext,
								R.color.color_999999));
				viewHolder.tvFollow.setText("已关注");
			} else {
				viewHolder.tvFollow
						.setTextColor(ContextCompat.getColor(mContext,
								R.color.color_333333));
				viewHolder.tvFollow.setText("+ 关注");
			}
			viewHolder.tvUpdateTime.setText(TimeUtil.formatTime(forum.getLastReplyTime()));

			// 用户身份
			UserTypeUI(viewHolder, forum);

			viewHolder.ivAvatar.setOnClickListener(new ClickListener(forum, position));
			viewHolder.tvUsername.setOnClickListener(new ClickListener(forum, position));

			viewHolder.tvReplyCount.setText(forum.getReplyCount().equals("") ? "0" : forum.getReplyCount());
			viewHolder.tvGoodCount.setText(forum.getGoodCount().equals("") ? "0" : forum.getGoodCount());
			viewHolder.tvSeen.setText(forum.getClickCount().equals("") ? "0" : forum.getClickCount());

			final List<String> list = StringUtil.split(forum.getImgUrl(), ",");
			// 设置图片
			if (list.size() != 0) {
				viewHolder.gvImages.setVisibility(View.VISIBLE);
				// Uses GvFavoriteAdapter where the headline layout uses GvHomeTopLineAdapter; the
				// size and grid settings are otherwise the same.
				GvFavoriteAdapter adapter = new GvFavoriteAdapter(mContext, list);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (DeviceInfo.screenWidth * 5 / 17));
				layoutParams.topMargin = DensityUtil.dip2px(mContext, 8);
				viewHolder.gvImages.setLayoutParams(layoutParams);
				viewHolder.gvImages.setAdapter(adapter);
				viewHolder.gvImages.setClickable(false);
				viewHolder.gvImages.setPressed(false);
				viewHolder.gvImages.setEnabled(false);
				adapter.notifyDataSetChanged();
			} else {
				viewHolder.gvImages.setVisibility(View.GONE);
			}

			viewHolder.tvFollow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					String uid = (String) PreferenceUtil.get(mContext, "com.velnonix.infor",
							"UserId", "");
					if (!TextUtils.isEmpty(uid)) {
						// 是否关注话头主
						if (forum.getIsAttention() == 1) {
							cancelAttentionCircleByUserId(position, forum.getUserId());
						} else {
							addAttentionCircleByUserId(position, forum.getUserId());
						}
					} else {
						Intent mIntent = new Intent(mContext, LoginSelectActivity.class);
						mIntent.putExtra("last", 5);
						mContext.startActivity(mIntent);
					}
				}
			});

			// getLables must return a non-null list; an empty one hides the whole label strip
			// container.
			if (forum.getLables().size() > 0) {
				viewHolder.llLabelTag.setVisibility(View.VISIBLE);
				// The field keeps only the adapter of the row bound most recently; each row's
				// strip holds its own adapter through setAdapter.
				horizontalAdapter = new HomeTagAdapter(mContext, forum.getLables());
				viewHolder.hlLabels.setAdapter(horizontalAdapter);
				viewHolder.hlLabels.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Here position is the tapped label's index, shadowing the row position,
						// and selects the label from this post's own list.
						CircleLable label;
						// With no network a toast is shown and nothing opens; otherwise the label
						// is routed by its type in ClickHor.
						if (NetworkType.currentType == NetworkType.NONE) {
							ToastUtil.show(mContext, mContext.getString(R.string.no_network));
						} else {
							label = forum.getLables().get(position);
							ClickHor(label);
						}
					}
				});
			} else {
				viewHolder.llLabelTag.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Only the listed codes show an icon. Any other code hides it. The comparison is exact, so
	 * codes with spaces match nothing here.
	 */
	public void UserTypeUI(ShareViewHolder shareViewHolder, Forum forum) {
		// Visibility is set in every branch so a recycled row never keeps the badge of an earlier
		// post.
		if (forum.getUserType().equals("0")) {
			shareViewHolder.ivUserType.setVisibility(View.GONE);
		} else if (forum.getUserType().equals("1")) {
			shareViewHolder.ivUserType.setVisibility(View.VISIBLE);
			shareViewHolder.ivUserType.setImageResource(R.drawable.type_hospital);
		} else if (forum.getUserType().equals("2")) {
			shareViewHolder.ivUserType.setVisibility(View.VISIBLE);
			shareViewHolder.ivUserType.setImageResource(R.drawable.type_doctor);
		} else if (forum.getUserType().equals("5")) {
			shareViewHolder.ivUserType.setVisibility(View.VISIBLE);
			shareViewHolder.ivUserType.setImageResource(R.drawable.type_super);
		} else if (forum.getUserType().equals("7")) {
			shareViewHolder.ivUserType.setVisibility(View.VISIBLE);
			shareViewHolder.ivUserType.setImageResource(R.drawable.type_circle_host);
		} else if (forum.getUserType().equals("9")) {
			shareViewHolder.ivUserType.setVisibility(View.VISIBLE);
			shareViewHolder.ivUserType.setImageResource(R.drawable.type_official);
		} else if (forum.getUserType().equals("11")) {
			shareViewHolder.ivUserType.setVisibility(View.VISIBLE);
			shareViewHolder.ivUserType.setImageResource(R.drawable.icon_topline);
		} else if (forum.getUserType().equals("12")) {
			shareViewHolder.ivUserType.setVisibility(View.VISIBLE);
			shareViewHolder.ivUserType.setImageResource(R.drawable.icon_topline_doctor);
		} else {
			shareViewHolder.ivUserType.setVisibility(View.GONE);
		}
	}

	// 用户身份
	public void UserTypeUI(ToplineViewHolder toplineViewHolder, Forum forum) {
		// Same code-to-badge mapping as the overload for the shared layout, applied to the
		// headline holder.
		if (forum.getUserType().equals("0")) {
			toplineViewHolder.ivUserType.setVisibility(View.GONE);
		} else if (forum.getUserType().equals("1")) {
			toplineViewHolder.ivUserType.setVisibility(View.VISIBLE);
			toplineViewHolder.ivUserType.setImageResource(R.drawable.type_hospital);
		} else if (forum.getUserType().equals("2")) {
			toplineViewHolder.ivUserType.setVisibility(View.VISIBLE);
			toplineViewHolder.ivUserType.setImageResource(R.drawable.type_doctor);
		} else if (forum.getUserType().equals("5")) {
			toplineViewHolder.ivUserType.setVisibility(View.VISIBLE);
			toplineViewHolder.ivUserType.setImageResource(R.drawable.type_super);
		} else if (forum.getUserType().equals("7")) {
			toplineViewHolder.ivUserType.setVisibility(View.VISIBLE);
			toplineViewHolder.ivUserType.setImageResource(R.drawable.type_circle_host);
		} else if (forum.getUserType().equals("9")) {
			toplineViewHolder.ivUserType.setVisibility(View.VISIBLE);
			toplineViewHolder.ivUserType.setImageResource(R.drawable.type_official);
		} else if (forum.getUserType().equals("11")) {
			toplineViewHolder.ivUserType.setVisibility(View.VISIBLE);
			toplineViewHolder.ivUserType.setImageResource(R.drawable.icon_topline);
		} else if (forum.getUserType().equals("12")) {
			toplineViewHolder.ivUserType.setVisibility(View.VISIBLE);
			toplineViewHolder.ivUserType.setImageResource(R.drawable.icon_topline_doctor);
		} else {
			toplineViewHolder.ivUserType.setVisibility(View.GONE);
		}
	}

	/**
	 * Views of the type 6 layout, found once per inflated row and reused while the row is
	 * recycled; only this holder has the author intro line.
	 */
	private class ToplineViewHolder {// 头条

		GridView gvImages;

		// 帖子内容
		TextView tvContent;
		// 关注
		TextView tvFollow;
		// 话头主姓名
		TextView tvUsername;

		// 发帖时间
		TextView tvUpdateTime;
		TextView tvAuthIntro;
		// 留言
		TextView tvReplyCount;

		// 赞
		TextView tvGoodCount;

		TextView tvSeen;
		// 头像
		ImageView ivAvatar;

		// 用户身份
		ImageView ivUserType;
	}

	/**
	 * Views of the layout used by every non-6 post type; adds the label strip and its container,
	 * which the headline holder lacks.
	 */
	private class ShareViewHolder {

		// 帖子的内容图片
		GridView gvImages;

		// 帖子内容
		TextView tvContent;
		// 关注
		TextView tvFollow;
		// 话头主姓名
		TextView tvUsername;

		// 发帖时间
		TextView tvUpdateTime;
		// 留言
		TextView tvReplyCount;
		// 赞
		TextView tvGoodCount;

		TextView tvSeen;

		// 帖子标签
		HorizontalListView hlLabels;
		ImageView ivAvatar;

		// 用户身份
		ImageView ivUserType;

		LinearLayout llLabelTag;
	}

	// 点击事件
	private class ClickListener implements View.OnClickListener {

		private int position;
		private Forum forum;

		/**
		 * Built per bind for the avatar and name views; the Forum is the same object held in the
		 * list.
		 */
		public ClickListener(Forum forum, int position) {
			this.forum = forum;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Avatar and name share one branch; other view ids match no case and do nothing.
			switch (v.getId()) {
			case R.id.iv_img:
			case R.id.tv_username:
				// 判断网络
				if (NetworkType.currentType == NetworkType.NONE) {
					ToastUtil.show(mContext, mContext.getString(R.string.no_network));
				} else {
					/*
					 * type 1.医院 2.医生 11.话题头条普通 12.话题头条医生
					 */
					String type = forum.getUserType().replace(" ", "").trim();
					// 1 医院
					if (type.equals("1")) {
						// Code 1 opens the hospital page with the post's hospital id. Spaces are
						// stripped before comparing here, unlike the badge code in UserTypeUI, so
						// a code such as " 1" still routes here although its badge is hidden.
						Intent i = new Intent(mContext, HospitalDetailActivity.class);
						i.putExtra("hospitalId", forum.getHospitalId());
						mContext.startActivity(i);

					} else if (type.equals("2")) {// 跳转医生

						Intent i = new Intent(mContext, DoctorDetailActivity.class);
						i.putExtra("doctorId", forum.getDoctorId());
						mContext.startActivity(i);

						// 话题头条
					} else if (type.equals("11")) {
						// Codes 11 and 12 both open the same screen and pass the raw, unstripped
						// user type along with the author id.
						Intent i = new Intent(mContext, TopLinePersonalActivity.class);
						i.putExtra("UserType", forum.getUserType());
						i.putExtra("UserId", forum.getUserId());
						mContext.startActivity(i);

						// 话题头条
					} else if (type.equals("12")) { // 医生

						Intent i = new Intent(mContext, TopLinePersonalActivity.class);
						i.putExtra("UserType", forum.getUserType());
						i.putExtra("UserId", forum.getUserId());
						mContext.startActivity(i);

					} else {
						// 用户的时候
						// 跳转到个人中心
						String uid = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
						// Any other code, including 0, 5, 7 and 9, opens the personal space with
						// the viewer's own stored id as viewUserId and the author as userId; the
						// viewer id is empty when signed out.
						Intent mIntent = new Intent(mContext, PersonalSpaceActivity.class);
						mIntent.putExtra("viewUserId", uid);
						mIntent.putExtra("userId", forum.getUserId());
						mContext.startActivity(mIntent);
					}
				}
				break;
			}
		}
	}

	// 关注
	private void addAttentionCircleByUserId(final int postin, final String userId) {
		// 我的登陆id
		String uid = (String) PreferenceUtil.get(mContext,
				"com.velnonix.infor", "UserId", "");
		// 我的名字
		String userName = (String) PreferenceUtil.get(mContext,
				"com.velnonix.infor", "UserName", "");

		// Sends the viewer's stored id and name, a fixed type of 1 and the author id.
		AddAttentionRequest request = new AddAttentionRequest(mContext, uid,
				userName, "1", userId);
		// Both callbacks do nothing visible when result is null; only a success that carries a
		// result changes any follow flag.
		request.sendRequst(new JRequestListener<String>() {

			@Override
			public void onRequSuccess(ReturnData<String> result) {
				// Every post in the list by the same author is marked as followed, not only the
				// clicked one, so all their rows show the new label after the refresh. The author
				// is matched by the id sent with the request.
				if (result != null) {
					ToastUtil.show(mContext, result.getMsg());
					for (int i = 0; i < forums.size(); i++) {
						if (forums.get(i).getUserId()
								.equals(userId)) {
							forums.get(i).setIsAttention(1);
						}
					}
					notifyDataSetChanged();

				}
			}

			// On failure the list is left unchanged, so the button keeps its old label; a toast
			// appears only when the server returned a result.
			@Override
			public void onRequFail(boolean isNetError, Exception e,
                                   ReturnData<String> result) {
				if (result != null) {
					ToastUtil.show(mContext, result.getMsg());
				}
			}
		});
	}

	// 取消关注
	private void cancelAttentionCircleByUserId(final int postin, final String userId) {
		String uid = (String) PreferenceUtil.get(mContext,
				"com.velnonix.infor", "UserId", "");

		// Same request shape as the follow call but without the user name.
		CancelAttentionRequest request = new CancelAttentionRequest(mContext,
				uid, "1", userId);
		request.sendRequst(new JRequestListener<String>() {

			@Override
			public void onRequSuccess(ReturnData<String> result) {
				// Mirrors the follow callback: every post whose author id equals the unfollowed id
				// gets flag 0 before one refresh.
				if (result != null) {
					ToastUtil.show(mContext, result.getMsg());
					for (int i = 0; i < forums.size(); i++) {
						if (forums.get(i).getUserId()
								.equals(userId)) {
							forums.get(i).setIsAttention(0);
						}
					}
					notifyDataSetChanged();
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e,
                                   ReturnData<String> result) {
				if (result != null) {
					ToastUtil.show(mContext, result.getMsg());
				}
			}
		});

	}

    /**
     * Removes the post at position from the shared list, which throws if position is out of range.
     * When that empties the list the callback is told before the refresh, so the caller can show
     * its empty state.
     */
    public void updataView(int position, ItemCancelInterface iteminTerface) {
        forums.remove(position);
        if (forums.size() <= 0) {
            iteminTerface.removeItemChange();
        }
        notifyDataSetChanged();
    }

	/**
	 * Java runs field initializers before the constructor body, so these zeros are set first and
	 * then replaced by the constructor's sizes.
	 */
	private int width = 0;
	private int height = 0;

	private HomeTagAdapter horizontalAdapter;
	/**
	 * Label types 1, 2, 3, 5 and 6 open the hospital, doctor, circle, super circle and scheme
	 * screens; any other type does nothing. Type 3 passes its id as circleId while 5 and 6 use
	 * LableId, and all three also pass the label name as className.
	 */
	private void ClickHor(CircleLable label) {
		Intent intent;
		switch (label.getLableType()) {

		// 医院
		case 1:
			intent = new Intent(mContext, HospitalDetailActivity.class);
			intent.putExtra("hospitalId", label.getLableId());
			// Every label launch adds FLAG_ACTIVITY_NEW_TASK, which lets the activity start even
			// when the Context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			break;
		// 医生
		case 2:
			intent = new Intent(mContext, DoctorDetailActivity.class);
			intent.putExtra("doctorId", label.getLableId());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			break;
		// 普通圈子
		case 3:
			intent = new Intent(mContext, CircleDetailNewActivity.class);
			intent.putExtra("circleId", label.getLableId());
			intent.putExtra("className", label.getLableName());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			break;
		// 超级圈
		case 5:
			intent = new Intent(mContext, SuperCircleAcrivity.class);
			intent.putExtra("LableId", label.getLableId());
			intent.putExtra("className", label.getLableName());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			break;
		// 以寻找方案
		case 6:
			intent = new Intent(mContext, SeekingSchemeActivity.class);
			intent.putExtra("LableId", label.getLableId());
			intent.putExtra("className", label.getLableName());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			break;
		}
	}

}
