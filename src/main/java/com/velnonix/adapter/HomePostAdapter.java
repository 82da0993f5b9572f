/*
 * Binds a list of forum posts to list rows in one of three layouts, chosen per row by post type.
 * Headline posts (type 6) show a photo grid or a video cover, question posts (type 1) show one
 * picture plus labels, and every other type uses the share layout with a photo grid plus labels.
 * getView inflates or recycles the layout for the row's type, caches its child views in a matching
 * holder, then fills author, badge, counts, follow state and media from the Forum. Clicks on the
 * avatar or name, a label, the video cover or the follow button open other screens or send follow
 * requests. The follow callbacks write the new state into every post by that author in the shared
 * list and call notifyDataSetChanged so the rows are bound again.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.PreferenceUtil;
import com.velnonix.circle.CircleDetailNewActivity;
import com.velnonix.circle.SeekingSchemeActivity;
import com.velnonix.circle.SuperCircleAcrivity;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.CircleLable;
import com.velnonix.entity.Forum;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.AddAttentionRequest;
import com.velnonix.request.CancelAttentionRequest;
import com.velnonix.shuo.R;
import com.velnonix.topline.TextureVideoActivity;
import com.velnonix.topline.TopLinePersonalActivity;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.HtmlUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.NetworkType;
import com.velnonix.util.StringUtil;
import com.velnonix.util.TimeUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.view.HorizontalListView;

import java.util.List;

/**
 * 圈子话题 帖子适配器
 */
public class HomePostAdapter extends BaseAdapter {
	/**
	 * Reassigned on each bind of a row that has labels, so it only ever holds the adapter from the
	 * most recent such bind.
	 */
	private HomeTagAdapter horizontalAdapter;
	private Context mContext;
    /**
     * Supplies the logged-in user ID that getView compares with each post's author to decide
     * whether to show the follow button.
     */
    private UserPrefs sharePre;
    /**
     * These values double as the view type IDs returned by getItemViewType, so each must stay
     * below the 7 returned by getViewTypeCount.
     */
    private int TypeTopline = 6; //今日头条
    private int TypeSharePost = 2; //分享话题
    private int TypeQuestion = 1; // 提问话题
    /**
     * The caller's list reference, not a copy. The follow callbacks change its Forum objects in
     * place, and getCount and getView read it on every layout pass.
     */
    List<Forum> forums;
    /**
     * Used as the base width for the headline video cover height.
     */
    private int screenWidth;
    private int contentWidth = 0;  //内容宽度
    private int contentHeight = 0;  //内容高度
    
	/**
	 * The three sizes are computed once here from the device width, so they do not follow later
	 * size changes. For example, if DeviceInfo.screenWidth is 1080 and dip2px returns 90, 120 and
	 * 12 for 30, 40 and 4 dp, then contentWidth is 990, contentHeight is 960 and screenWidth is
	 * 1068.
	 */
	public HomePostAdapter(Context mContext, List<Forum> forums) {
		super();
		this.mContext = mContext;
		this.forums = forums;
		contentWidth = DeviceInfo.screenWidth - DensityUtil.dip2px(this.mContext, 30);
		contentHeight = DeviceInfo.screenWidth - DensityUtil.dip2px(this.mContext, 40);
		screenWidth = DeviceInfo.screenWidth - DensityUtil.dip2px(this.mContext, 4);
		sharePre = new  UserPrefs(this.mContext) ;
	}
	
	@Override
    public int getItemViewType(int position) {
        // Every value other than 6 or 1 falls through to the share layout. For example, a type of
        // 3 is treated as 2.
        int type = Integer.valueOf(forums.get(position).getPostType());
        if (type ==TypeTopline) {
            return TypeTopline;
        } else if(type ==TypeQuestion){
            return TypeQuestion;
        }else{
           return TypeSharePost;
        }
        
    }

	@Override
    public int getViewTypeCount() {
        // Must be greater than the largest type ID returned above, which is 6, because list views
        // index their recycle pools by type.
        return 7;
    }

	@Override
	public int getCount() {
		return forums.size();
	}

	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder that matches this row's type is set; the other two stay null.
		ShareViewHolder holder = null;
		ToplineViewHolder holderTop = null;
		QuestionViewHolder holderQues = null;
        int type = getItemViewType(position);
		// A new view is inflated with attachToRoot false, because the list view itself adds the
		// returned row.
		if (convertView == null) {
            if (type == TypeTopline) {
            	 convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_topline_layout, parent, false);
            	 holderTop = new ToplineViewHolder();
            	 holderTop.gvPhotos = (GridView) convertView.findViewById(R.id.gv_home_post);
            	 holderTop.tvContent = (TextView) convertView.findViewById(R.id.tv_post_content);
            	 holderTop.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
            	 holderTop.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_img);
            	 holderTop.tvFollow = (TextView) convertView.findViewById(R.id.tv_follow);
            	 holderTop.ivUserType =  (ImageView) convertView.findViewById(R.id.iv_user_type);
            	 holderTop.tvUpdateTime =(TextView) convertView.findViewById(R.id.tv_update_time);
            	 holderTop.tvAuthIntro =(TextView) convertView.findViewById(R.id.tv_authintro);
            	 holderTop.tvSeenCount =(TextView) convertView.findViewById(R.id.forumDetail_tv_seen);
 				 holderTop.tvReplyCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_replyCount); //回复
 				 holderTop.tvGoodCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_goodCount);  //点赞
 				 holderTop.rlPlayer =  (RelativeLayout) convertView.findViewById(R.id.rl_img_player);
 				holderTop.ivVideoCover =  (ImageView) convertView.findViewById(R.id.iv_content_img); 
            	 convertView.setTag(holderTop);
            } else if (type==TypeQuestion){
            	convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_question_layout, parent, false);
            	holderQues = new QuestionViewHolder();
            	holderQues.ivQuestionImg =(ImageView) convertView.findViewById(R.id.iv_question_img);
            	holderQues.tvQuestionContent =(TextView) convertView.findViewById(R.id.tv_question_content);
            	holderQues.tvComment = (TextView) convertView.findViewById(R.id.tv_post_content);//介绍
            	holderQues.llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
            	holderQues.hlLables = (HorizontalListView) convertView.findViewById(R.id.hl_home_lable);
            	holderQues.tvUserName = (TextView) convertView.findViewById(R.id.tv_username); //用户名
            	holderQues.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_img);  //头像
            	holderQues.tvFollow = (TextView) convertView.findViewById(R.id.tv_follow); //关注
            	holderQues.ivUserType =  (ImageView) convertView.findViewById(R.id.iv_user_type); //用户类型
            	holderQues.tvUpdateTime =(TextView) convertView.findViewById(R.id.tv_update_time); //更新时间  
 				holderQues.tvSeenCount =(TextView) convertView.findViewById(R.id.forumDetail_tv_seen);   //浏览量
 				holderQues.tvReplyCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_replyCount); //回复
 				holderQues.tvGoodCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_goodCount);  //点赞
                convertView.setTag(holderQues);
            }else {
            	convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_share_post_layout, parent, false);
            	holder = new ShareViewHolder();
                holder.gvPhotos = (GridView) convertView.findViewById(R.id.gv_home_post);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_post_content); //介绍
                holder.hlLables = (HorizontalListView) convertView.findViewById(R.id.hl_home_lable);
                holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username); //用户名
                holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_img);  //头像
                holder.tvFollow = (TextView) convertView.findViewById(R.id.tv_follow); //关注
                holder.ivUserType =  (ImageView) convertView.findViewById(R.id.iv_user_type); //用户类型
                holder.tvUpdateTime =(TextView) convertView.findViewById(R.id.tv_update_time); //更新时间  
 				holder.tvSeenCount =(TextView) convertView.findViewById(R.id.forumDetail_tv_seen);   //浏览量
 				holder.tvReplyCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_replyCount); //回复
 				holder.tvGoodCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_goodCount);  //点赞
                convertView.setTag(holder);
            }
        } else {
            // The tag cast relies on the list view only offering a recycled view of the same type
            // that getItemViewType reported, so each type's layout always carries its own holder
            // class.
            if (type==TypeTopline) {
            	 holderTop = (ToplineViewHolder) convertView.getTag();
             }  else if(type==TypeQuestion){
            	 holderQues = (QuestionViewHolder) convertView.getTag();
             } else {
            	 holder = (ShareViewHolder) convertView.getTag();
           }
        }
		// Each widget is written on every bind, including the hidden or default cases, because a
		// recycled row still holds the previous post's values.
		final Forum forum  = forums.get(position);
		if (type ==TypeTopline) {
			holderTop.tvContent.setText(HtmlUtil.fromHtml(forum.getDetailContent()));
			holderTop.tvUserName.setText(forum.getUserNickName());
			ImageLoader.displayAvatar(forum.getUserFace(), holderTop.ivAvatar,R.color.default_pic);
			// The empty check stops a logged-out viewer from matching a post whose author ID is
			// also empty. Only a logged-in viewer's own posts hide the follow button.
			String LoginId =sharePre.getUserId();
			if ( !LoginId.equals("") && forum.getUserId().equals(LoginId)) {
				holderTop.tvFollow.setVisibility(View.GONE);
			}else {
				holderTop.tvFollow.setVisibility(View.VISIBLE);
				// A value of 1 means followed. Any other value shows the grey-free "+ 关注" state in
				// the darker colour.
				if (forum.getIsAttention() == 1) {//已关注
					holderTop.tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
					holderTop.tvFollow.setText("已关注");
				}else {//未关注
					holderTop.tvFollow.setTextColor(ContextCompat.getColor(mContext,R.color.color_333333));
					holderTop.tvFollow.setText("+ 关注");
				}
			}
			holderTop.tvAuthIntro.setText(forum.getAuthIntro());
			holderTop.tvUpdateTime.setText(TimeUtil.formatTime(forum.getLastReplyTime()));
			UserTypeUI(holderTop,forum);
			holderTop.ivAvatar.setOnClickListener(new UserClickListener(forum, position));
			holderTop.tvUserName.setOnClickListener(new UserClickListener(forum, position));
			// An empty count string is shown as "0", and any other string is shown unchanged.
			String replyNum = forum.getReplyCount();
			holderTop.tvReplyCount.setText(replyNum.equals("")?"0":replyNum); //回复
			String goodNum = forum.getGoodCount();
			holderTop.tvGoodCount.setText(goodNum.equals("")?"0":goodNum);  //点赞
			String seenNum = forum.getClickCount();
			holderTop.tvSeenCount.setText(seenNum.equals("")?"0":seenNum);   //浏览量
			// The image URL field is comma-separated. When it splits into no parts, both the grid
			// and the video area are hidden further down.
			final List<String> photos = StringUtil.split(forum.getImgUrl(), ",");
			if (photos.size() !=0) {
				// A post with images but no video URL shows the grid. A post with a video URL
				// shows only the first image as the cover.
				if (TextUtils.isEmpty(forum.getVideourl())) {
					holderTop.rlPlayer.setVisibility(View.GONE);
					holderTop.gvPhotos.setVisibility(View.VISIBLE);
				    GvHomeTopLineAdapter adapter = new GvHomeTopLineAdapter(mContext, photos);
					// The grid height is 5/17 of the full screen width, using integer division
					// after multiplying. For example, 1080 * 5 / 17 = 5400 / 17 = 317.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(contentWidth, DeviceInfo.screenWidth*5/17);
					layoutParams.topMargin = DensityUtil.dip2px(mContext, 8);
					holderTop.gvPhotos.setLayoutParams(layoutParams);
					holderTop.gvPhotos.setAdapter(adapter);
					// The grid is made non-clickable and disabled so its cells take neither clicks
					// nor a pressed state.
					holderTop.gvPhotos.setClickable(false);
					holderTop.gvPhotos.setPressed(false);
					holderTop.gvPhotos.setEnabled(false);
				}else {
					holderTop.rlPlayer.setVisibility(View.VISIBLE);
					holderTop.gvPhotos.setVisibility(View.GONE);
					// The cover height is 10/19 of the narrowed screenWidth field. For example,
					// 1068 * 10 / 19 = 10680 / 19 = 562.
					RelativeLayout.LayoutParams Layoutparams = new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth*10/19);
					holderTop.ivVideoCover.setLayoutParams(Layoutparams);
					ImageLoader.displayImage(photos.get(0), holderTop.ivVideoCover, R.color.default_pic);
					holderTop.rlPlayer.setOnClickListener(new View.OnClickListener() {//显示
						@Override
						public void onClick(View v) {
							// A currentType of NONE is treated as offline. Otherwise the video
							// activity receives the video URL under "path".
							if (NetworkType.currentType == NetworkType.NONE) {
								ToastUtil.show(mContext, mContext.getString(R.string.no_network));
							} else {
								Intent intent = new Intent(mContext, TextureVideoActivity.class);
								intent.putExtra("path", forum.getVideourl());
								mContext.startActivity(intent);
							}								
						}
					});
				}
			}else {
				holderTop.gvPhotos.setVisibility(View.GONE);
				holderTop.rlPlayer.setVisibility(View.GONE);
			}
			// The post and position are captured when the row is bound. The login check reads
			// PreferenceUtil at click time, not the UserPrefs value used above for visibility.
			holderTop.tvFollow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String userId = (String) PreferenceUtil.get(mContext,"com.velnonix.infor", "UserId", "");
					if (!TextUtils.isEmpty(userId)) {
						// The branch is chosen from the follow flag as it is at click time, so
						// after a successful request and rebind the next tap does the opposite
						// action.
						if (forum.getIsAttention() == 1) {//已关注，则取消关注
							cancelAttentionCircleByUserId(position, forum.getUserId());
						}else {//未关注，则关注
							addAttentionCircleByUserId(position, forum.getUserId());
						}
					}else { // 未登录
						Intent intent = new Intent(mContext, LoginSelectActivity.class);
						// The login screen is opened with the extra "last" set to 5.
						intent.putExtra("last", 5);
						mContext .startActivity(intent);
					}
				}
			});
		}else if (type==TypeQuestion) {
			// The container's top margin depends on whether the comment text is shown: 6 dp when
			// it is, and 15 dp when the comment is hidden.
			if (!TextUtils.isEmpty(forum.getCommentContent())) {
				holderQues.tvComment.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.topMargin = DensityUtil.dip2px(mContext, 6);
				holderQues.llContent.setLayoutParams(layoutParams);
				holderQues.tvComment.setText(HtmlUtil.fromHtml(forum.getCommentContent()));//内容
			}else {
				holderQues.tvComment.setVisibility(View.GONE);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.topMargin = DensityUtil.dip2px(mContext, 15);
				holderQues.llContent.setLayoutParams(layoutParams);
			}
			holderQues.tvQuestionContent.setText(HtmlUtil.fromHtml(forum.getDetailContent()));
			holderQues.tvUserName.setText(forum.getUserNickName());
			ImageLoader.displayAvatar(forum.getUserFace(), holderQues.ivAvatar,R.color.default_pic);
			// Only the first URL is shown. With no URLs the default colour is set explicitly, so a
			// recycled row does not keep the previous post's picture.
			final List<String> photos  = StringUtil.split(forum.getImgUrl(), ",");
			if (photos.size() !=0) {
				ImageLoader.displayImage(photos.get(0), holderQues.ivQuestionImg, R.color.default_pic);
			}else {
				holderQues.ivQuestionImg.setImageResource(R.color.default_pic);
			}
			String userId =sharePre.getUserId();
			if ( !userId.equals("") && forum.getUserId().equals(userId)) {
				holderQues.tvFollow.setVisibility(View.GONE);
			}else {
				holderQues.tvFollow.setVisibility(View.VISIBLE);
				if (forum.getIsAttention() == 1) {//已关注
					holderQues.tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
					holderQues.tvFollow.setText("已关注");
				}else {//未关注
					holderQues.tvFollow.setTextColor(ContextCompat.getColor(mContext,R.color.color_333333));
					holderQues.tvFollow.setText("+ 关注");
				}
			}
			holderQues.tvUpdateTime.setText(TimeUtil.formatTime(forum.getLastReplyTime()));
			UserTypeUI(holderQues,forum);
			holderQues.ivAvatar.setOnClickListener(new UserClickListener(forum, position));
			holderQues.tvUserName.setOnClickListener(new UserClickListener(forum, position));
			String replyNum = forum.getReplyCount();
			holderQues.tvReplyCount.setText(replyNum.equals("")?"0":replyNum); //回复
			String goodNum = forum.getGoodCount();
			holderQues.tvGoodCount.setText(goodNum.equals("")?"0":goodNum);  //点赞
			String seenNum = forum.getClickCount();
			holderQues.tvSeenCount.setText(seenNum.equals("")?"0":seenNum);   //浏览量
			holderQues.tvFollow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String userId = (String) PreferenceUtil.get(mContext,"com.velnonix.infor", "UserId", "");
					if (!TextUtils.isEmpty(userId)) {
						if (forum.getIsAttention() == 1) {//已关注，则取消关注
							cancelAttentionCircleByUserId(position, forum.getUserId());
						}else {//未关注，则关注
							addAttentionCircleByUserId(position, forum.getUserId());
						}
						
					}else { // 未登录
						Intent intent = new Intent(mContext, LoginSelectActivity.class);
						intent.putExtra("last", 5);
						mContext .startActivity(intent);
					}
				}
			});
			// The label strip is hidden when the post has no labels. In that case the adapter and
			// listener from an earlier bind are left on the recycled view.
			holderQues.hlLables.setVisibility(forum.getLables().size() >0 ? View.VISIBLE : View.GONE);
			if (forum.getLables().size() >0) {
				horizontalAdapter = new HomeTagAdapter(mContext,forum.getLables());
				holderQues.hlLables.setAdapter(horizontalAdapter); 
				// The click index i is used to look up the label in this post's own label list,
				// which is the list that was handed to the adapter above.
				holderQues.hlLables.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						// With no network only a toast is shown; otherwise the label's type
						// decides which screen ClickHor opens.
						if (NetworkType.currentType == NetworkType.NONE) {
							ToastUtil.show(mContext, mContext.getString(R.string.no_network));
						} else {
							CircleLable lable = forum.getLables().get(i);
							ClickHor(lable);
						}		
					}
				});
			}
	    }else {
			holder.tvContent.setText(HtmlUtil.fromHtml(forum.getDetailContent()));
			holder.tvUserName.setText(forum.getUserNickName());
			ImageLoader.displayAvatar(forum.getUserFace(), holder.ivAvatar,R.color.default_pic);
			String userid =sharePre.getUserId();
			if ( !userid.equals("") && forum.getUserId().equals(userid)) {
				holder.tvFollow.setVisibility(View.GONE);
			}else {
				holder.tvFollow.setVisibility(View.VISIBLE);
				if (forum.getIsAttention() == 1) {//已关注
					holder.tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
					holder.tvFollow.setText("已关注");
				}else {//未关注
					holder.tvFollow.setTextColor(ContextCompat.getColor(mContext,R.color.color_333333));
					holder.tvFollow.setText("+ 关注");
				}
			}
			holder.tvUpdateTime.setText(TimeUtil.formatTime(forum.getLastReplyTime()));
			UserTypeUI(holder,forum);
			holder.ivAvatar.setOnClickListener(new UserClickListener(forum, position));
			holder.tvUserName.setOnClickListener(new UserClickListener(forum, position));
			String replyNum = forum.getReplyCount();
			holder.tvReplyCount.setText(replyNum.equals("")?"0":replyNum); //回复
			String goodNum = forum.getGoodCount();
			holder.tvGoodCount.setText(goodNum.equals("")?"0":goodNum);  //点赞
			String seenNum = forum.getClickCount();
			holder.tvSeenCount.setText(seenNum.equals("")?"0":seenNum);   //浏览量
			// The share layout has no video path. Any images go into the grid, and no images hide
			// it.
			List<String> photos = StringUtil.split(forum.getImgUrl(), ",");
			if (photos.size() !=0) {
				holder.gvPhotos.setVisibility(View.VISIBLE);
				GvHomeItemAdapter adapter = new GvHomeItemAdapter(mContext, photos);
				// The grid is contentWidth wide and half of contentHeight tall. For example, 960 /
				// 2 = 480.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(contentWidth, contentHeight/2);
				layoutParams.topMargin = DensityUtil.dip2px(mContext, 8);
				holder.gvPhotos.setLayoutParams(layoutParams);
				holder.gvPhotos.setAdapter(adapter);
				holder.gvPhotos.setClickable(false);
				holder.gvPhotos.setPressed(false);
				holder.gvPhotos.setEnabled(false);
			}else {
				holder.gvPhotos.setVisibility(View.GONE);
			}
			// This is the same follow and unfollow flow as in the other two layouts: logged-in
			// users toggle the follow state by the post's current flag, and others are sent to
			// login.
			holder.tvFollow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String userId = (String) PreferenceUtil.get(mContext,"com.velnonix.infor", "UserId", "");
					if (!TextUtils.isEmpty(userId)) {
						if (forum.getIsAttention() == 1) {//已关注，则取消关注
							cancelAttentionCircleByUserId(position, forum.getUserId());
						}else {//未关注，则关注
							addAttentionCircleByUserId(position, forum.getUserId());
						}
					}else { // 未登录
						Intent intent = new Intent(mContext, LoginSelectActivity.class);
						intent.putExtra("last", 5);
						mContext .startActivity(intent);
					}
				}
			});
			holder.hlLables.setVisibility(forum.getLables().size() >0 ? View.VISIBLE : View.GONE);
			if (forum.getLables().size() >0) {
				horizontalAdapter = new HomeTagAdapter(mContext,forum.getLables());
				holder.hlLables.setAdapter(horizontalAdapter); 
				// Label clicks are handled the same way as in the question layout, by network
				// check and then ClickHor.
				holder.hlLables.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						if (NetworkType.currentType == NetworkType.NONE) {
							ToastUtil.show(mContext, mContext.getString(R.string.no_network));
						} else {
							CircleLable lable = forum.getLables().get(i);
							ClickHor(lable);
						}		
					}
				});
			}
	    }
		
	
		return convertView;
	}
	/**
	 * Sets the author badge from the user type. Type "0" and any type not listed hide it. The
	 * value is compared as
	 * is, without the space removal the click handler does.
	 */
	public void  UserTypeUI (ShareViewHolder holder,Forum forum ){//普通帖子
		// The badge is hidden first, so a recycled row never keeps the previous author's badge
		// when the type here is "0" or unlisted.
		holder.ivUserType.setVisibility(View.GONE);
		 if (forum.getUserType().equals("0")) {
			 holder.ivUserType.setVisibility(View.GONE);
		}else if (forum.getUserType().equals("1")) {  //医院
			 holder.ivUserType.setVisibility(View.VISIBLE);
			 holder.ivUserType.setImageResource(R.drawable.type_hospital);
		}else if (forum.getUserType().equals("2")) { //医生
			 holder.ivUserType.setVisibility(View.VISIBLE);
			 holder.ivUserType.setImageResource(R.drawable.type_doctor);
		}else if (forum.getUserType().equals("5")) { //超级话题
			 holder.ivUserType.setVisibility(View.VISIBLE);
			 holder.ivUserType.setImageResource(R.drawable.type_super);
		}else if (forum.getUserType().equals("7")) { //圈子主席
			 holder.ivUserType.setVisibility(View.VISIBLE);
			 holder.ivUserType.setImageResource(R.drawable.type_circle_host);
		}else if (forum.getUserType().equals("9")) { //官方
			 holder.ivUserType.setVisibility(View.VISIBLE);
			 holder.ivUserType.setImageResource(R.drawable.type_official);
		}else if (forum.getUserType().equals("11")) { //头条用户
			 holder.ivUserType.setVisibility(View.VISIBLE);
			 holder.ivUserType.setImageResource(R.drawable.icon_topline);
		}else if (forum.getUserType().equals("12")) { //头条医生
			 holder.ivUserType.setVisibility(View.VISIBLE);
			 holder.ivUserType.setImageResource(R.drawable.icon_topline_doctor);
		}
	}
	/**
	 * Applies the same mapping of user type to badge as the share overload, but to the headline
	 * holder's badge view.
	 */
	public void  UserTypeUI (ToplineViewHolder holder,Forum forum ){//头条帖子
		holder.ivUserType.setVisibility(View.GONE);
		 if (forum.getUserType().equals("0")) {
			 holder.ivUserType.setVisibility(View.GONE);
		}else if (forum.getUserType().equals("1")) {  //医院
			 holder.ivUserType.setVisibility(View.VISIBLE);
			 holder.ivUserType.setImageResource(R.drawable.type_hospital);
		}else if (forum.getUserType().equals("2")) { //医生
			 holder.ivUserType.setVisibility(View.VISIBLE);
			 holder.ivUserType.setImageResource(R.drawable.type_doctor);
		}else if (forum.getUserType().equals("5")) { //超级话题
			 holder.ivUserType.setVisibility(View.VISIBLE);
			 holder.ivUserType.setImageResource(R.drawable.type_super);
		}else if (forum.getUserType().equals("7")) { //圈子主席
			 holder.ivUserType.setVisibility(View.VISIBLE);
			 holder.ivUserType.setImageResource(R.drawable.type_circle_host);
		}else if (forum.getUserType().equals("9")) { //官方
			 holder.ivUserType.setVisibility(View.VISIBLE);
			 holder.ivUserType.setImageResource(R.drawable.type_official);
		}else if (forum.getUserType().equals("11")) { //头条用户
			 holder.ivUserType.setVisibility(View.VISIBLE);
			 holder.ivUserType.setImageResource(R.drawable.icon_topline);
		}else if (forum.getUserType().equals("12")) { //头条医生
			 holder.ivUserType.setVisibility(View.VISIBLE);
			 holder.ivUserType.setImageResource(R.drawable.icon_topline_doctor);
		}
	}
	/**
	 * Applies the same mapping of user type to badge to the question holder's badge view.
	 */
	public void  UserTypeUI (QuestionViewHolder holder,Forum forum ){//提问帖子
		holder.ivUserType.setVisibility(View.GONE);
		 if (forum.getUserType().equals("0")) {
			 holder.ivUserType.setVisibility(View.GONE);
		}else if (forum.getUserType().equals("1")) {  //医院
			 holder.ivUserType.setVisibility(View.VISIBLE);
			 holder.ivUserType.setImageResource(R.drawable.type_hospital);
		}else if (forum.getUserType().equals("2")) { //医生
			 holder.ivUserType.setVisibility(View.VISIBLE);
			 holder.ivUserType.setImageResource(R.drawable.type_doctor);
		}else if (forum.getUserType().equals("5")) { //超级话题
			 holder.ivUserType.setVisibility(View.VISIBLE);
			 holder.ivUserType.setImageResource(R.drawable.type_super);
		}else if (forum.getUserType().equals("7")) { //圈子主席
			 holder.ivUserType.setVisibility(View.VISIBLE);
			 holder.ivUserType.setImageResource(R.drawable.type_circle_host);
		}else if (forum.getUserType().equals("9")) { //官方
			 holder.ivUserType.setVisibility(View.VISIBLE);
			 holder.ivUserType.setImageResource(R.drawable.type_official);
		}else if (forum.getUserType().equals("11")) { //头条用户
			 holder.ivUserType.setVisibility(View.VISIBLE);
			 holder.ivUserType.setImageResource(R.drawable.icon_topline);
		}else if (forum.getUserType().equals("12")) { //头条医生
			 holder.ivUserType.setVisibility(View.VISIBLE);
			 holder.ivUserType.setImageResource(R.drawable.icon_topline_doctor);
		}
	}
	
	
	/**
	 * Caches the child views of a share-layout row so recycled rows skip the findViewById lookups.
	 */
	private class ShareViewHolder{
		GridView gvPhotos; //图片
		TextView tvContent; //介绍
		TextView tvFollow; //关注
		TextView tvUserName; //用户名
		TextView tvUpdateTime; //更新时间
		TextView tvReplyCount;
		TextView tvGoodCount;
		TextView tvSeenCount;
		HorizontalListView hlLables ;//标签
		ImageView ivAvatar ; //头像
		ImageView  ivUserType;
	}
	/**
	 * The headline holder adds the author intro text and the video player area to the share
	 * fields, but has no label strip.
	 */
	private class ToplineViewHolder{
		GridView gvPhotos; //图片
		TextView tvContent; //介绍
		TextView tvFollow; //关注
		TextView tvUserName; //用户名
		TextView tvUpdateTime; //更新时间
		TextView tvAuthIntro;
		TextView tvReplyCount;
		TextView tvGoodCount;
		TextView tvSeenCount;
		ImageView ivAvatar ; //头像
		ImageView  ivUserType;
		ImageView ivVideoCover ;//视频图片
		RelativeLayout rlPlayer;
	}
	/**
	 * The question holder has a single question image and a content container whose top margin
	 * changes per post, and has no photo grid.
	 */
	private class QuestionViewHolder{
		TextView tvComment; //内容
		TextView tvFollow; //关注
		TextView tvUserName; //用户名
		TextView tvUpdateTime; //更新时间
		TextView tvQuestionContent; //提问内容
		TextView tvReplyCount;
		TextView tvGoodCount;
		TextView tvSeenCount;
		ImageView  ivUserType;
		ImageView  ivQuestionImg;
		ImageView ivAvatar ; //头像
		HorizontalListView hlLables ;//标签
		LinearLayout llContent ;
	}
	/**
	 * A new listener is created per bind, so it always opens the screen for the post captured at
	 * that moment. The stored position is not read in onClick.
	 */
	private class UserClickListener implements View.OnClickListener {
		 private Forum forum;
		 private int position;
		public UserClickListener(Forum forum, int position) {
			super();
			this.forum = forum;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only the avatar and name IDs act. A click from any other view that carries this
			// listener falls to default and does nothing.
			switch (v.getId()) {
			case R.id.iv_img:
			case R.id.tv_username: 
				if (NetworkType.currentType == NetworkType.NONE) {
					ToastUtil.show(mContext, mContext.getString(R.string.no_network));
				} else {
					// All spaces are removed before comparing, so " 1 1" becomes "11" and "2 "
					// becomes "2". The headline page still receives the raw, unstripped type.
					String usertype = forum.getUserType().replace(" ", "").trim();
					if (usertype.equals("1")) {   //医院详情
					    Intent intent = new Intent(mContext, HospitalDetailActivity.class);
						intent.putExtra("hospitalId", forum.getHospitalId());
						mContext.startActivity(intent);
					}else if (usertype.equals("2")) {//个人详情
						Intent intent = new Intent(mContext, DoctorDetailActivity.class);
						intent.putExtra("doctorId", forum.getDoctorId());
						mContext.startActivity(intent);
					}else if(usertype.equals("11")||usertype.equals("12")){
						Intent intent = new Intent(mContext, TopLinePersonalActivity.class);
						intent.putExtra("UserType", forum.getUserType());
						intent.putExtra("UserId", forum.getUserId());
						mContext.startActivity(intent);
					}else{
						String 	userId  = (String)PreferenceUtil.get(mContext, "com.velnonix.infor","UserId", "");
						Intent intent = new Intent(mContext, PersonalSpaceActivity.class); 
						intent.putExtra("viewUserId", userId); //当前用户userId
						intent.putExtra("userId", forum.getUserId()); //点击用户userId
						mContext.startActivity(intent);
					}
				}
				break;

			default:
				break;

			}
		}

	}
	
	/**
	 * Maps a label's type to a detail screen: 1 opens the hospital screen, 2 the doctor screen, 3
	 * the circle screen, 5 the super-topic screen and 6 the help-scheme screen. Any other type
	 * does nothing. Type 3 passes its ID as "circleId", while types 5 and 6 use "LableId".
	 */
	private void ClickHor(CircleLable circleLable) {
		 switch (circleLable.getLableType()) {
		case 1:  //医院类型
			Intent intent = new Intent(mContext, HospitalDetailActivity.class);
			intent.putExtra("hospitalId", circleLable.getLableId());
			// FLAG_ACTIVITY_NEW_TASK allows startActivity to work when the stored context is not
			// an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);	
			break;
		case 2://个人类型
			Intent intents = new Intent(mContext, DoctorDetailActivity.class);
			intents.putExtra("doctorId", circleLable.getLableId());
			intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intents);	
			break;
		case 3://普通话题
			Intent intent1 = new Intent(mContext, CircleDetailNewActivity.class);
			intent1.putExtra("circleId", circleLable.getLableId());
			intent1.putExtra("className",circleLable.getLableName());
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent1);	
			break;
		case 5://超级话题
			final Intent intent2 = new Intent(mContext, SuperCircleAcrivity.class);
			intent2.putExtra("LableId", circleLable.getLableId());
			intent2.putExtra("className",circleLable.getLableName());
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent2);	
			break;
		case 6://求助方案
			Intent intent3 = new Intent(mContext, SeekingSchemeActivity.class);
			intent3.putExtra("LableId", circleLable.getLableId());
			intent3.putExtra("className", circleLable.getLableName());
			intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent3);
			break;
		default:
			break;
		}
	}
	/**
	 * The follow target is the author ID, and "1" is passed as a fixed type argument. The user ID
	 * and user name are both read from preferences at call time.
	 */
	private void addAttentionCircleByUserId(final int position,String userAttention){
		final Forum forum = forums.get(position);
		String  userId  = (String)PreferenceUtil.get(mContext, "com.velnonix.infor","UserId", "");
		String userName = (String) PreferenceUtil.get(mContext, "com.velnonix.infor","UserName", "");
		AddAttentionRequest addAttentionRequest = new AddAttentionRequest(mContext, userId, userName,"1", userAttention);
		addAttentionRequest.sendRequst(new JRequestListener<String>() {
			public void onRequSuccess(ReturnData<String> result) {
				// The toast, the state change and the refresh all happen only when the result is
				// non-null. The same condition decides whether the failure branch shows a toast.
				if (result != null) {
					ToastUtil.show(mContext, result.getMsg());
					forum.setIsAttention(1);
					// The author ID is taken from the post captured when the request was sent, so
					// a changed list still matches the right author. The loop also covers that post.
					for (int i = 0; i < forums.size(); i++) {
						if (forums.get(i).getUserId().equals(forum.getUserId())) {
							forums.get(i).setIsAttention(1);
						}
					}
					// Rebinding makes every visible row by this author show "已关注" and makes their
					// next tap take the unfollow branch.
					notifyDataSetChanged();
				}
			}
			// On failure the follow flags are left unchanged, so the button keeps its previous
			// state.
			public void onRequFail(boolean isNetError, Exception e,ReturnData<String> result) {
				if (result != null) {
					ToastUtil.show(mContext, result.getMsg());
				}
			}
		});
	}
	/**
	 * This mirrors addAttentionCircleByUserId, but sends no user name and sets the flag back to 0
	 * for every post by the author.
	 */
	private void cancelAttentionCircleByUserId(final int position,String userAttention){
		final Forum forum = forums.get(position);
		String  userId  = (String)PreferenceUtil.get(mContext, "com.velnonix.infor","UserId", "");
		CancelAttentionRequest cancelAttentionRequest = new CancelAttentionRequest(mContext,userId,"1",userAttention);
		cancelAttentionRequest.sendRequst(new JRequestListener<String>() {
			public void onRequSuccess(ReturnData<String> result) {
				if (result != null) {
					ToastUtil.show(mContext, result.getMsg());
					forum.setIsAttention(0);
					for (int i = 0; i < forums.size(); i++) {
						if (forums.get(i).getUserId().equals(forum.getUserId())) {
							forums.get(i).setIsAttention(0);
						}
					}
					// After rebinding, rows by this author show "+ 关注" again, unless the author is
					// the logged-in user, whose button stays hidden.
					notifyDataSetChanged();
				}
			}
			public void onRequFail(boolean isNetError, Exception e,ReturnData<String> result) {
				if (result != null) {
					ToastUtil.show(mContext, result.getMsg());
				}
			}
		});
	}


}
