/*
 * Binds a list of forum posts to list rows, where each row is either a promotion card with a join
 * count and one background image, or a normal post with author badge, follow button, label strip,
 * counters, media and rich text. getView inflates the row layout once per recycled view, caches
 * its child views in ViewHolder2, and on every call sets the visibility of each toggled view
 * again, so a reused row never keeps the previous post's state. Taps on labels, avatar, name and
 * video open other activities, and the follow button sends add or cancel requests. When a follow
 * request succeeds, the shared forums list is updated and the whole list is redrawn.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.CancelAttentionUserRequest;
import com.velnonix.request.AddAttentionUserRequest;
import com.velnonix.circle.CircleDetailNewActivity;
import com.velnonix.circle.SeekingSchemeActivity;
import com.velnonix.circle.SuperCircleAcrivity;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.CircleLable;
import com.velnonix.entity.Forum;
import com.velnonix.entity.ForumQFA;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.topline.TextureVideoActivity;
import com.velnonix.topline.TopLinePersonalActivity;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.DensityUtil;
import com.velnonix.view.HorizontalListView;

import java.util.List;

/**
 * Reads the posts straight from the list passed in, so changes made to that list by the follow
 * callbacks show up on the next notifyDataSetChanged.
 */
public class CircleListViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<Forum> forums;
	/**
	 * Only the value 1 is checked: it lets a recommended post show the "good" marker alongside the
	 * recommendation marker.
	 */
	private int subType;// 页面类型
	private UserPrefs sharePre;
	/**
	 * Read once from DeviceInfo when the adapter is built, and used only to size the video cover.
	 */
	private int screenWidth;// 屏幕宽度	

	/**
	 * Replaced with a new adapter each time a row with labels is bound, so it holds only the
	 * labels of the row bound most recently.
	 */
	private LablesTagAdapter horizontalAdapter;

	public CircleListViewAdapter(Context mContext, List<Forum> forums,
			int subType) {
		this.mContext = mContext;
		this.forums = forums;
		this.subType = subType;
		sharePre = new UserPrefs(mContext);
		screenWidth = DeviceInfo.screenWidth;
	}

	@Override
	public int getCount() {
		return forums.size();
	}

	@Override
	public Object getItem(int arg0) {
		return forums.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder2 holder;
		if (convertView == null) {
			holder = new ViewHolder2();
			// Inflation and every findViewById run only for a new row. Recycled rows get the
			// cached holder from the tag instead.
			convertView = View.inflate(mContext,
					R.layout.adapter_circle_item_layout, null);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.content);// 内容
			holder.userNameText = (TextView) convertView
					.findViewById(R.id.username);// 用户名称
			holder.avatarImage = (ImageView) convertView
					.findViewById(R.id.iv_img);// 用户头像
			holder.contentImage = (ImageView) convertView
					.findViewById(R.id.iv_content_img);// 帖子图片
			holder.seenCountText = (TextView) convertView
					.findViewById(R.id.forumDetail_tv_seen);// 浏览数
			holder.replyCountText = (TextView) convertView
					.findViewById(R.id.forumDetail_tv_replyCount);// 回复数
			holder.goodCountText = (TextView) convertView
					.findViewById(R.id.forumDetail_tv_goodCount);// 点赞数
			holder.labelListView = (HorizontalListView) convertView
					.findViewById(R.id.horizon_listview);// 栏目标签
			holder.labelLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_lable_tag);
			holder.bottomLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_bottom);
			holder.picGrid = (GridView) convertView
					.findViewById(R.id.gv_home_post);
			// Disabling the grid keeps its picture cells from reacting to presses inside the row.
			holder.picGrid.setClickable(false);
			holder.picGrid.setPressed(false);  
			holder.picGrid.setEnabled(false); 
			holder.posterTypeImage = (ImageView) convertView
					.findViewById(R.id.iv_poster_type);// 发布者类型
			holder.followButton = (TextView) convertView
					.findViewById(R.id.follow);// 关注
			
			holder.joinCountText = (TextView) convertView.findViewById(R.id.circle_item_joincount);
			holder.circleImage = (ImageView) convertView.findViewById(R.id.circle_item_img);
			holder.normalLayout = (LinearLayout) convertView.findViewById(R.id.ll_layout1);
			holder.adLayout = (LinearLayout) convertView.findViewById(R.id.rl_layout2);
			
			holder.playerLayout = (RelativeLayout) convertView.findViewById(R.id.rl_img_player);
			holder.playerImage = (ImageView) convertView.findViewById(R.id.iv_player_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}

		final Forum quan = forums.get(position);
		// Stays empty for promotion rows, which never show rich text. Normal rows build it below
		// before it is rendered.
		String templateString = "";
		// A non-empty ad type selects the promotion layout. Both layouts are toggled here because
		// the same row view may have shown the other kind before.
		if(!TextUtils.isEmpty(quan.getAdType())){
			holder.normalLayout.setVisibility(View.GONE);
			holder.adLayout.setVisibility(View.VISIBLE);
			
			//参加人数
			if(quan.getPVoteCount() != null && !TextUtils.isEmpty(quan.getPVoteCount())){
				// The count is inserted into a formatted string resource. A null or empty count
				// clears the text so a recycled row does not show an old number.
				holder.joinCountText.setText(mContext.getResources().getString(R.string.activity_main_join_count, quan.getPVoteCount()));
			}else{
				holder.joinCountText.setText("");
			}
			
			//背景图片
			List<String> pictures = StringUtil.split(quan.getImgUrl(), ",");
			// Only the first comma-separated URL is used as the card background. With no URL the
			// drawable is cleared instead of keeping the previous row's image.
			if(pictures.size() != 0){
				ImageLoader.loadImage(pictures.get(0), holder.circleImage, R.color.default_pic);
			}else{
				holder.circleImage.setImageDrawable(null);
			}
			
		}else{
			holder.adLayout.setVisibility(View.GONE);
			holder.normalLayout.setVisibility(View.VISIBLE);
			holder.bottomLayout.setVisibility(View.VISIBLE);
			
			if(quan.getLables().size() > 0){
				// A fresh adapter and item listener are set on each bind, so the strip always
				// shows this post's labels and taps resolve against this post.
				horizontalAdapter = new LablesTagAdapter(mContext, quan.getLables());
				holder.labelLayout.setVisibility(View.VISIBLE);
				holder.labelListView.setAdapter(horizontalAdapter);
				holder.labelListView.setOnItemClickListener(new OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
						// A NetworkType.currentType of NONE means there is no network. The tap is then
						// refused with a toast before anything is opened.
						if (NetworkType.currentType == NetworkType.NONE) {
							ToastUtil.show(mContext, mContext.getString(R.string.no_network));
							return;
						}
						// pos indexes the same label list the strip adapter was built from, so it
						// maps directly to the tapped label.
						CircleLable lable = quan.getLables().get(pos);
						ClickHor(lable);
					}
				});
				horizontalAdapter.notifyDataSetChanged();
			}else{
				holder.labelLayout.setVisibility(View.GONE);
			}
			
			// Sets the author-type badge. Every branch of UserTypeUI sets the badge's visibility,
			// which resets it on recycled rows.
			UserTypeUI(holder, quan.getUserType());
			String mUseId = sharePre.getUserId();
			// 若自己发表的帖子,则不显示"关注"按钮
			if (!mUseId.equals("") && quan.getUserId().equals(mUseId)) {
				// The button is hidden only when a user id is stored and it equals the post
				// author's id, so with no one logged in it is always shown.
				holder.followButton.setVisibility(View.GONE);
			} else {
				holder.followButton.setVisibility(View.VISIBLE);
				// An attention value of 1 shows the grey "已关注" state. Any other value shows the
				// darker "+ 关注" prompt.
				if (quan.getIsAttention() == 1) {
					holder.followButton.setTextColor(ContextCompat.getColor(
							mContext, R.color.color_999999));
					holder.followButton.setText("已关注");
				} else {
					holder.followButton.setTextColor(ContextCompat.getColor(
							mContext, R.color.color_333333));
					holder.followButton.setText("+ 关注");
				}
			}

			// 关注或取消关注
			holder.followButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The user id is read at tap time, not at bind time, so a login that happens
					// after the row was drawn is picked up.
					String userId = (String) PreferenceUtil.get(mContext,
							"com.velnonix.infor", "UserId", "");
					if (TextUtils.isEmpty(userId)) {
						Intent intent = new Intent(mContext, LoginSelectActivity.class);
						// With no stored user id the tap goes to the login screen instead of
						// sending a request.
						intent.putExtra("last", 5);
						mContext.startActivity(intent);
					} else {
						// The request chosen follows the flag stored on the post, which the
						// request callbacks update after a success.
						if (quan.getIsAttention() == 1) {
							getCancleAttention(userId, quan.getUserId(), quan);
						} else {
							getAddAttention(userId, quan.getUserId(), quan);
						}
					}
				}
			});

			if (subType == 1) {
				// Markers are prepended as img tags ahead of the body HTML. Example: subType 1,
				// isRecommend "1" and prefer true gives both markers; subType 2 with the same post
				// gives only the recommendation marker, because the prefer flag is ignored outside
				// subType 1.
				if(quan.getIsRecommend() != null && quan.getIsRecommend().equals("1") && quan.getPrefer()){
					templateString = descEssenceGoodImg() + quan.getDetailContent();
				}else if (quan.getIsRecommend() != null && quan.getIsRecommend().equals("1")) {
					templateString = descEssenceImg() + quan.getDetailContent();
				} else if (quan.getPrefer()) {
					templateString = descGoodImg() + quan.getDetailContent();
				} else {
					templateString = quan.getDetailContent();
				}
			} else {
				if (quan.getIsRecommend() != null && quan.getIsRecommend().equals("1")) {
					templateString = descEssenceImg() + quan.getDetailContent();
				} else {
					templateString = quan.getDetailContent();
				}
			}

			holder.userNameText.setText(quan.getUserNickName());
			ImageLoader.loadAvatar(quan.getUserFace(), holder.avatarImage, R.drawable.default_avatar);
			// Avatar and name share one listener class, which switches on the id of the tapped
			// view.
			holder.avatarImage.setOnClickListener(new ForumClickListener(quan, position));
			holder.userNameText.setOnClickListener(new ForumClickListener(quan, position));
			
			// An empty count string is shown as "0" instead of blank.
			holder.replyCountText.setText(quan.getReplyCount().equals("") ? "0" : quan.getReplyCount());
			holder.goodCountText.setText(quan.getGoodCount().equals("") ? "0" : quan.getGoodCount());
			holder.seenCountText.setText(quan.getClickCount().equals("") ? "0" : quan.getClickCount());
			// 加载图片
			List<String> pictures = StringUtil.split(
					forums.get(position).getImgUrl(), ",");
			
			// A post with no image URL hides the video cover, the grid and the single image. When
			// a video URL is present, the first image URL becomes the video cover.
			if( pictures.size() != 0){
				if(!TextUtils.isEmpty(quan.getVideourl())){
					holder.playerLayout.setVisibility(View.VISIBLE);
					holder.picGrid.setVisibility(View.GONE);
					holder.contentImage.setVisibility(View.GONE);
					// The cover height keeps a 19:10 ratio of the width less a 4dp margin.
					// Example: a 1080 px screen with the margin at 12 px gives 1068 * 10 / 19 =
					// 562 px after integer division.
					int screenWidth2 = screenWidth-DensityUtil.dip2px(mContext, 4);
					int videoHight = screenWidth2*10/19;
					RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, videoHight);
					holder.playerImage.setLayoutParams(para);
					Logger.debug("======", "url:"+pictures.get(0));
					ImageLoader.loadImage(pictures.get(0), holder.playerImage, R.color.default_pic);
					// The video URL is read from the post when the cover is tapped and passed as
					// the "path" extra.
					holder.playerLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (NetworkType.currentType == NetworkType.NONE) {
								ToastUtil.show(mContext, mContext.getString(R.string.no_network));
								return;
							}
							Intent intent = new Intent(mContext,TextureVideoActivity.class);
							intent.putExtra("path", quan.getVideourl());
							mContext.startActivity(intent);
						}
					});
				}else{
					holder.playerLayout.setVisibility(View.GONE);
					// Authors with type 9, 7 or 2 get one large image from the first URL. The
					// outer check has already made sure the list is not empty.
					if(quan.getUserType().equals("9") || quan.getUserType().equals("7") || quan.getUserType().equals("2")){
						holder.picGrid.setVisibility(View.GONE);
						holder.contentImage.setVisibility(View.VISIBLE);
						if(pictures.size() > 0){
							ImageLoader.loadImage(pictures.get(0), holder.contentImage, R.color.default_pic);
						}
					}else if(quan.getUserType().equals("1") && quan.getPostType().equals("10")){
						// Type-1 authors posting type 10 get a two-column grid 160dp high, which
						// is rebuilt again in the block below.
						holder.picGrid.setVisibility(View.VISIBLE);
						holder.contentImage.setVisibility(View.GONE);
						
						int webViewHeight = DensityUtil.dip2px(mContext,160);
						LinearLayout.LayoutParams  para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, webViewHeight);
						holder.picGrid.setLayoutParams(para);
						holder.picGrid.setNumColumns(2);
						GvPersonalSharePicAdapter personalPicAdapter = new GvPersonalSharePicAdapter(mContext, pictures);
						holder.picGrid.setAdapter(personalPicAdapter);
					}else{
						// Every other author gets a three-column grid 110dp high with a new
						// picture adapter bound on each call.
						holder.picGrid.setVisibility(View.VISIBLE);
						holder.contentImage.setVisibility(View.GONE);
						
						int webViewHeight = DensityUtil.dip2px(mContext,110);
						LinearLayout.LayoutParams  para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, webViewHeight);
						holder.picGrid.setLayoutParams(para);
						holder.picGrid.setNumColumns(3);
						GvPostPicAdapter adapter = new GvPostPicAdapter(mContext, pictures);
						holder.picGrid.setAdapter(adapter);
					}
				}
				
			}else{
				holder.playerLayout.setVisibility(View.GONE);
				holder.picGrid.setVisibility(View.GONE);
				holder.contentImage.setVisibility(View.GONE);
			}
			
			// This check runs after the picture block, whatever the number of pictures. For a
			// type-1 author with post type 10 it sets the two-column grid again and renders the
			// text as one 17sp line. Every other normal post gets up to two lines at 16sp, with an
			// ellipsis at the end.
			if(quan.getUserType().equals("1") && quan.getPostType().equals("10")){
				holder.picGrid.setVisibility(View.VISIBLE);
				holder.contentImage.setVisibility(View.GONE);
				
				int webViewHeight = DensityUtil.dip2px(mContext,160);
				LinearLayout.LayoutParams  para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, webViewHeight);
				holder.picGrid.setLayoutParams(para);
				holder.picGrid.setNumColumns(2);
				GvPersonalSharePicAdapter personalPicAdapter = new GvPersonalSharePicAdapter(mContext, pictures);
				holder.picGrid.setAdapter(personalPicAdapter);
				// Html.fromHtml hands every img src in the prefix to the image getter, which turns
				// it into an inline drawable.
				holder.contentText.setText(Html.fromHtml(templateString, getImageGetterInstance(), null));
				holder.contentText.setTextSize(17);	
				holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
				holder.contentText.setMaxLines(1);
			}else{
				holder.contentText.setText(Html.fromHtml(templateString, getImageGetterInstance(), null));
				holder.contentText.setTextSize(16);	
				holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
				holder.contentText.setMaxLines(2);
			}
		}
			
		return convertView;
	}

	/**
	 * Sends a follow request for the post's author. The listener updates local state only after a
	 * response with error code 0.
	 */
	private void getAddAttention(String userId, String id, final Forum quan) {
		AddAttentionUserRequest addAttentionUserRequest = new AddAttentionUserRequest(mContext,
				userId, id);
		JRequestListener<String> looperLoadListener = new JRequestListener<String>() {
			@Override
			public void onRequSuccess(ReturnData<String> response) {
				if (response.getErrCode() == 0) {
					ToastUtil.show( mContext, response.getMsg());
					// Every post in the list by the same author is marked as followed, so all of
					// that author's rows change together after notifyDataSetChanged.
					quan.setIsAttention(1);
					for (int i = 0; i < forums.size(); i++) {
						if (forums.get(i).getUserId().equals(quan.getUserId())) {
							forums.get(i).setIsAttention(1);
						}
					}
					notifyDataSetChanged();
				}

			}

			@Override
			public void onRequFail(boolean isNetError, final Exception e,
					ReturnData<String> response) {
				// A failure with no response object, such as a network error, shows no message.
				if (response != null)
					ToastUtil.show( mContext, response.getMsg());
			}
		};
		addAttentionUserRequest.sendRequst(looperLoadListener);
	}

	/**
	 * Mirrors getAddAttention but sends the cancel request and clears the flag to 0 on success.
	 */
	private void getCancleAttention(String userId, String id, final Forum quan) {
		CancelAttentionUserRequest cancelAttentionRequest = new CancelAttentionUserRequest(mContext,
				userId, id);
		JRequestListener<String> looperLoadListener = new JRequestListener<String>() {
			@Override
			public void onRequSuccess(ReturnData<String> response) {
				if (response.getErrCode() == 0) {
					ToastUtil.show( mContext, response.getMsg());
					quan.setIsAttention(0);
					// Clears the flag on each post by the same author, so no row of that author
					// keeps showing the followed state.
					for (int i = 0; i < forums.size(); i++) {
						if (forums.get(i).getUserId().equals(quan.getUserId())) {
							forums.get(i).setIsAttention(0);
						}
					}
					notifyDataSetChanged();
				}

			}

			@Override
			public void onRequFail(boolean isNetError, final Exception e,
					ReturnData<String> response) {
				// As with following, the message is shown only when the failure came with a
				// response.
				if (response != null)
					ToastUtil.show( mContext, response.getMsg());
			}
		};
		cancelAttentionRequest.sendRequst(looperLoadListener);
	}

	/**
	 * The src value is meant for getImageGetterInstance, which parses it as an integer and looks
	 * it up as a drawable. The two non-breaking spaces separate the marker from the text.
	 */
	private String descEssenceImg() {
		return "<img src='2130838597'/>&nbsp;&nbsp;";
	}

	private String descGoodImg() {
		return "<img src='2130838128'/>&nbsp;&nbsp;";
	}

	/**
	 * Concatenates the two single markers, so both images appear in that order before the body.
	 */
	private String descEssenceGoodImg() {
		return "<img src='2130838597'/>&nbsp;&nbsp;"
				+ "<img src='2130838128'/>&nbsp;&nbsp;";
	}

	/**
	 * Builds a new getter on each call. Any src that does not parse as an integer, or does not
	 * resolve to a drawable, yields null, and the text is rendered without that image.
	 */
	public Html.ImageGetter getImageGetterInstance() {
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {

				int id;

				try {
					// Remote or otherwise non-numeric src values stop here and return null.
					id = Integer.parseInt(source);
				} catch (NumberFormatException e) {
					return null;
				}

				// 根据id从资源文件中获取图片对象
				Drawable d;
				try {
					d = ContextCompat.getDrawable(mContext, id);
				} catch (Resources.NotFoundException e) {
					return null;
				}
				if (d == null) {
					return null;
				}
				// Html needs explicit bounds to lay out an inline image, so the drawable's own
				// size is used.
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

				return d;
			}
		};
		return imgGetter;
	}

	private void ClickHor(CircleLable lable) {
		// Label types 1, 2, 3, 5 and 6 each open a detail screen keyed by the label id. Any other
		// type does nothing.
		switch (lable.getLableType()) {
		case 1:
			Intent intentHospital = new Intent(mContext,
					HospitalDetailActivity.class);
			intentHospital.putExtra("hospitalId", lable.getLableId());
			// The adapter holds a plain Context, not an Activity, and starting an activity from a
			// non-Activity context requires this flag.
			intentHospital.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intentHospital);
			break;
		case 2:
			Intent intentDoctor = new Intent(mContext, DoctorDetailActivity.class);
			intentDoctor.putExtra("doctorId", lable.getLableId());
			intentDoctor.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intentDoctor);
			break;
		// Circle labels also pass the label name as "className" for the screen it opens.
		case 3:
			Intent intentCircle = new Intent(mContext,
					CircleDetailNewActivity.class);
			intentCircle.putExtra("circleId", lable.getLableId());
			intentCircle.putExtra("className", lable.getLableName());
			intentCircle.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intentCircle);
			break;
		// Types 5 and 6 send the id under the key "LableId", not a type-specific key.
		case 5:
			Intent intentSuper = new Intent(mContext, SuperCircleAcrivity.class);
			intentSuper.putExtra("LableId", lable.getLableId());
			intentSuper.putExtra("className", lable.getLableName());
			intentSuper.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intentSuper);
			break;
		case 6:
			Intent intentScheme = new Intent(mContext, SeekingSchemeActivity.class);
			intentScheme.putExtra("LableId", lable.getLableId());
			intentScheme.putExtra("className", lable.getLableName());
			intentScheme.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intentScheme);
			break;
		}
	}

	/**
	 * Holds the views found once per inflated row. getView stores it as the row's tag and fetches
	 * it again for recycled rows.
	 */
	class ViewHolder2 {
		public TextView userNameText;
		public TextView contentText;
		public TextView followButton;
		public ImageView contentImage;
		public ImageView avatarImage;
		public ImageView posterTypeImage;
		public ImageView badgeImage;
		public TextView replyCountText;
		public TextView goodCountText;
		public TextView seenCountText;
		public HorizontalListView labelListView;
		public LinearLayout labelLayout;
		public LinearLayout bottomLayout;
		public GridView picGrid;
		
		private TextView joinCountText;
		private ImageView circleImage;
		LinearLayout normalLayout, adLayout;
		
		private RelativeLayout playerLayout;
		private ImageView playerImage;
	}

	/**
	 * Maps the author-type code to a badge image. "0" and any code not listed hide the badge, so a
	 * recycled row never keeps an old badge.
	 */
	public void UserTypeUI(ViewHolder2 holder, String str) {
		if (str.equals("0")) {
			holder.posterTypeImage.setVisibility(View.GONE);
		} else if (str.equals("1")) { // 医院
			holder.posterTypeImage.setVisibility(View.VISIBLE);
			holder.posterTypeImage.setImageResource(R.drawable.type_hospital);
		} else if (str.equals("2")) { // 医生
			holder.posterTypeImage.setVisibility(View.VISIBLE);
			holder.posterTypeImage.setImageResource(R.drawable.type_doctor);
		} else if (str.equals("5")) {
			holder.posterTypeImage.setVisibility(View.VISIBLE);
			holder.posterTypeImage.setImageResource(R.drawable.type_super);// 超级圈
		} else if (str.equals("7")) {
			holder.posterTypeImage.setVisibility(View.VISIBLE);
			holder.posterTypeImage.setImageResource(R.drawable.type_circle_host);// 圈主
		} else if (str.equals("9")) {
			holder.posterTypeImage.setVisibility(View.VISIBLE);
			holder.posterTypeImage.setImageResource(R.drawable.type_official);// 官方
		} else if (str.equals("11")){
			holder.posterTypeImage.setVisibility(View.VISIBLE);
			holder.posterTypeImage.setImageResource(R.drawable.icon_topline); // 头条用户
		} else if (str.equals("12")) {
			holder.posterTypeImage.setVisibility(View.VISIBLE);
			holder.posterTypeImage.setImageResource(R.drawable.icon_topline_doctor); // 头条主刀医生
		} else {
			holder.posterTypeImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the author's page for a tapped avatar or name, choosing the screen from the post's
	 * author type.
	 */
	private class ForumClickListener implements OnClickListener {
		private Forum forum;

		private int position;

		ViewHolder2 holder;

		public ForumClickListener(Forum forum, int position) {
			this.forum = forum;
			this.position = position;
		}

		public ForumClickListener(ViewHolder2 holder, Forum forum, int position) {
			this.forum = forum;
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// Only the avatar and name ids are handled. A tap on any other view that has this
			// listener does nothing.
			switch (v.getId()) {
			case R.id.iv_img:
			case R.id.username:

				if (NetworkType.currentType == NetworkType.NONE) {
					ToastUtil.show(mContext, mContext.getString(R.string.no_network));
					return;
				}
				
				// Spaces are removed before the comparison, so a type such as " 1" still opens the
				// hospital page.
				String userType = forum.getUserType().replace(" ", "").trim();
				if (userType.equals("1")) {
					Intent intentHospital = new Intent(mContext,
							HospitalDetailActivity.class);
					intentHospital.putExtra("hospitalId", forum.getHospitalId());
					mContext.startActivity(intentHospital);
				} else if (userType.equals("2")) {
					Intent intentDoctor = new Intent(mContext,
							DoctorDetailActivity.class);
					intentDoctor.putExtra("doctorId", forum.getDoctorId());
					mContext.startActivity(intentDoctor);
				} else if(userType.equals("11") || userType.equals("12")){
			        // Types 11 and 12 share one screen and pass the raw, unstripped type string
			        // along with the user id.
			        Intent intent = new Intent(mContext, TopLinePersonalActivity.class);
			        intent.putExtra("UserType", forum.getUserType());
			        intent.putExtra("UserId", forum.getUserId());
			        mContext.startActivity(intent); 
				}else{
					// The stored id of the current user is passed as "viewUserId" next to the
					// author's id, so the personal space screen receives both the viewer and the
					// owner.
					String viewUserId = (String) PreferenceUtil.get(
							mContext, "com.velnonix.infor", "UserId",
							"");
					Intent intentPersonalSpace = new Intent(mContext,
							PersonalSpaceActivity.class);
					intentPersonalSpace.putExtra("viewUserId", viewUserId);
					intentPersonalSpace.putExtra("userId", forum.getUserId());
					mContext.startActivity(intentPersonalSpace);
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Uses the same author-type routing as ForumClickListener, but for ForumQFA items and for the
	 * answer avatar and name ids.
	 */
	private class ForumQfaClickListener implements OnClickListener {
		private ForumQFA forumQfa;

		private int position;

		ViewHolder2 holder;

		public ForumQfaClickListener(ForumQFA forumQfa, int position) {
			this.forumQfa = forumQfa;
			this.position = position;
		}

		public ForumQfaClickListener(ViewHolder2 holder, ForumQFA forumQfa,
				int position) {
			this.forumQfa = forumQfa;
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_good_img:
			case R.id.tv_good_username:

				if (NetworkType.currentType == NetworkType.NONE) {
					ToastUtil.show(mContext, mContext.getString(R.string.no_network));
					return;
				}

				// Unlike ForumClickListener, the type is compared as stored, without removing
				// spaces.
				if (forumQfa.getUserType().equals("1")) {
					Intent intentHospital = new Intent(mContext,
							HospitalDetailActivity.class);
					intentHospital.putExtra("hospitalId",
							forumQfa.getHospitalId());
					mContext.startActivity(intentHospital);
				} else if (forumQfa.getUserType().equals("2")) {
					Intent intentDoctor = new Intent(mContext,
							DoctorDetailActivity.class);
					intentDoctor.putExtra("doctorId", forumQfa.getDoctorId());
					mContext.startActivity(intentDoctor);
				} else if(forumQfa.getUserType().equals("11") || forumQfa.getUserType().equals("12")){
			        Intent intent = new Intent(mContext, TopLinePersonalActivity.class);
			        intent.putExtra("UserType", forumQfa.getUserType());
			        intent.putExtra("UserId", forumQfa.getUserId());
			        mContext.startActivity(intent); 
				}else {
					// As in ForumClickListener, the current user's stored id goes with the answer
					// author's id to the personal space screen.
					String viewUserId = (String) PreferenceUtil.get(
							mContext, "com.velnonix.infor", "UserId",
							"");
					Intent intentPersonalSpace = new Intent(mContext,
							PersonalSpaceActivity.class);
					intentPersonalSpace.putExtra("viewUserId", viewUserId);
					intentPersonalSpace.putExtra("userId", forumQfa.getUserId());
					mContext.startActivity(intentPersonalSpace);
				}
				break;
			default:
				break;
			}
		}
	}
}
