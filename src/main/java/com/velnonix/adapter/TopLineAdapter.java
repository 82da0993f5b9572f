/*
 * Binds each Forum post in the list to a feed row showing the author, follow state, counters, and
 * either an image grid or a video cover. Views are found once and cached in a ViewHolder2 kept as
 * the row's tag, so recycled rows are rebound in place. Tapping follow sends an add or cancel
 * request; on success, every post by that author in the list gets the new attention flag and the
 * list is redrawn. Tapping the avatar or nickname opens a screen chosen by the author's user type.
 * The video cover opens the player, but only when the network type is not NONE.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.PreferenceUtil;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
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

import java.util.List;

/**
 * 首页帖子
 */
public class TopLineAdapter extends BaseAdapter {

    /**
     * Held by reference: the attention callbacks change its items in place and then call
     * notifyDataSetChanged, so any caller that changes this list must also notify the adapter.
     */
    List<Forum> forums;
    private Context mContext;
    private int itemWidth = 0;
    private int itemHeight = 0;
    private int screenWidth;
    private UserPrefs sharePre;

    public TopLineAdapter(Context mContext, List<Forum> forums) {
        this.mContext = mContext;
        this.forums = forums;
        // Pixel sizes are the device screen width minus fixed dp margins; itemWidth sizes the
        // image grid and screenWidth sizes the video cover. For example, on a 1080 px screen where
        // dip2px gives 90 for 30 dp and 12 for 4 dp, itemWidth is 990 and screenWidth is 1068.
        itemWidth = DeviceInfo.screenWidth - DensityUtil.dip2px(mContext, 30);
        itemHeight = DeviceInfo.screenWidth - DensityUtil.dip2px(mContext, 40);
        screenWidth = DeviceInfo.screenWidth - DensityUtil.dip2px(mContext, 4);
        sharePre = new UserPrefs(mContext);
    }

    @Override
    public int getCount() {
        return forums.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position as a boxed Integer, not the Forum; code that needs the post must
        // index forums itself.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        getItemViewType(position);

        ViewHolder2 holder2;
        // Inflates only when no recycled row is offered; passing parent with attachToRoot false
        // applies the XML layout params without adding the view to parent here.
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_topline_layout, parent, false);
            holder2 = new ViewHolder2();
            holder2.gridPost = (GridView) convertView.findViewById(R.id.gv_home_post);
            holder2.content = (TextView) convertView.findViewById(R.id.tv_post_content);
            holder2.username = (TextView) convertView.findViewById(R.id.tv_username);
            holder2.avatar = (ImageView) convertView.findViewById(R.id.iv_img);
            holder2.follow = (TextView) convertView.findViewById(R.id.tv_follow);
            holder2.userTypeIcon = (ImageView) convertView.findViewById(R.id.iv_user_type);
            holder2.updateTime = (TextView) convertView.findViewById(R.id.tv_update_time);
            holder2.authIntro = (TextView) convertView.findViewById(R.id.tv_authintro);
            holder2.seenCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_seen);
            holder2.replyCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_replyCount);
            holder2.goodCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_goodCount);
            holder2.videoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_img_player);
            holder2.contentImage = (ImageView) convertView.findViewById(R.id.iv_content_img);
            convertView.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) convertView.getTag();
        }

        // Every field below is set again on each call, because a recycled row still carries the
        // previous post's text, visibility and listeners.
        final Forum forum = forums.get(position);
        holder2.content.setText(HtmlUtil.fromHtml(forum.getDetailContent()));

        holder2.username.setText(forum.getUserNickName());
        ImageLoader.displayAvatar(forum.getUserFace(), holder2.avatar, R.color.default_pic);


        // The follow button is hidden only on the viewer's own posts; an empty stored id means no
        // one is logged in, so the button then shows on every post.
        String userId = sharePre.getUserId();
        if (!userId.equals("") && forum.getUserId().equals(userId)) {
            holder2.follow.setVisibility(View.GONE);//关注
        } else {
            holder2.follow.setVisibility(View.VISIBLE);

            //如果已关注
            if (forum.getIsAttention() == 1) {
                holder2.follow.setTextColor(ContextCompat.getColor(mContext,R.color.color_999999));
                holder2.follow.setText("已关注");
            } else {
                holder2.follow.setTextColor(ContextCompat.getColor(mContext,R.color.color_333333));
                holder2.follow.setText("+ 关注");
            }
        }

        holder2.authIntro.setText(forum.getAuthIntro());
        holder2.updateTime.setText(TimeUtil.formatTime(forum.getLastReplyTime()));


        // Only types "11" and "12" get a badge; setting null clears a badge left over from a
        // recycled row.
        if (forum.getUserType().equals("11")) {
            holder2.userTypeIcon.setImageResource(R.drawable.icon_topline_identify);
        } else if (forum.getUserType().equals("12")) {
            holder2.userTypeIcon.setImageResource(R.drawable.icon_topline_doctor_identify);
        } else {
            holder2.userTypeIcon.setImageDrawable(null);
        }

        //点击头像和昵称
        holder2.avatar.setOnClickListener(new UserClickListener(forum, position));
        // Both views get a listener that captures this row's post; UserClickListener handles the
        // two view ids in the same case, so they behave alike.
        holder2.username.setOnClickListener(new UserClickListener(forum, position));

        //回复数,点赞数,浏览次数
        holder2.replyCount.setText(forum.getReplyCount().equals("") ? "0" : forum.getReplyCount());
        // An empty count string is shown as "0" rather than as a blank label.
        holder2.goodCount.setText(forum.getGoodCount().equals("") ? "0" : forum.getGoodCount());
        holder2.seenCount.setText(forum.getClickCount().equals("") ? "0" : forum.getClickCount());

        //图片,视频
        List<String> imageList = StringUtil.split(forum.getImgUrl(), ",");

        // imgUrl is split on commas. With no images, both media areas are hidden. With images and
        // a video url, the first image becomes the video cover and the grid stays hidden.
        if (imageList.size() != 0) {
            if (TextUtils.isEmpty(forum.getVideourl())) {
                holder2.videoLayout.setVisibility(View.GONE);
                holder2.gridPost.setVisibility(View.VISIBLE);

                // A fresh grid adapter is made on every bind. The grid height is 5/17 of the
                // screen width with integer division, e.g. 1080 × 5 / 17 = 317 px. The grid is
                // then made non-clickable, unpressed and disabled, so it does not react to taps
                // itself.
                GvHomeTopLineAdapter adapter = new GvHomeTopLineAdapter(mContext, imageList);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, (DeviceInfo.screenWidth * 5) / 17);
                params.topMargin = DensityUtil.dip2px(mContext, 8);
                holder2.gridPost.setLayoutParams(params);
                holder2.gridPost.setAdapter(adapter);
                holder2.gridPost.setClickable(false);
                holder2.gridPost.setPressed(false);
                holder2.gridPost.setEnabled(false);

            } else {
                holder2.videoLayout.setVisibility(View.VISIBLE);
                holder2.gridPost.setVisibility(View.GONE);

                // The cover height is 10/19 of screenWidth, e.g. 1068 × 10 / 19 = 562 px with
                // integer division.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (screenWidth * 10) / 19);
                holder2.contentImage.setLayoutParams(params);
                ImageLoader.displayImage(imageList.get(0), holder2.contentImage, R.color.default_pic);

                // Set again on each bind so a recycled row opens the video of the post it now
                // shows, not an earlier one.
                holder2.videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A currentType of NONE is treated as offline, and the player is not opened
                        // then.
                        if (NetworkType.currentType == NetworkType.NONE) {
                            ToastUtil.show(mContext, mContext.getString(R.string.no_network));
                        } else {
                            // 跳转到视频播放页面
                            Intent intent = new Intent(mContext, TextureVideoActivity.class);
                            // The player receives the video url under the "path" extra.
                            intent.putExtra("path", forum.getVideourl());
                            mContext.startActivity(intent);
                        }

                    }
                });
            }
        } else {
            holder2.gridPost.setVisibility(View.GONE);
            holder2.videoLayout.setVisibility(View.GONE);
        }

        // The attention flag is read when the button is tapped, not when the row is bound, so it
        // reflects any update made by a finished request.
        holder2.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login check reads the id through PreferenceUtil rather than sharePre. With
                // no id, the login selector opens with "last" set to 5 instead of a request being
                // sent.
                String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
                if (!TextUtils.isEmpty(userId)) {
                    // 已关注则取消关注，否则添加关注
                    if (forum.getIsAttention() == 1)
                        cancelAttentionCircleByUserId(position, forum.getUserId());
                    else
                        addAttentionCircleByUserId(position, forum.getUserId());
                } else {
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * 添加关注
     */
    private void addAttentionCircleByUserId(final int position, String fatherId) {
        // The Forum is captured by position before sending. The request carries the stored user id
        // and name, "1", and the author's id as fatherId.
        final Forum forum = forums.get(position);
        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        String userName = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserName", "");
        AddAttentionRequest request = new AddAttentionRequest(mContext, userId, userName, "1", fatherId);
        request.sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> returnData) {
                // A null result is ignored. Otherwise the server message is shown, and every post
                // whose author id matches is marked followed, so all of that author's rows change
                // together on notifyDataSetChanged.
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                    forum.setIsAttention(1);
                    for (int i = 0; i < forums.size(); i++) {
                        if (forums.get(i).getUserId().equals(forum.getUserId())){
                            forums.get(i).setIsAttention(1);
                        }
                    }
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
                // Only a failure that carries server data shows a message; a failure with null
                // data, such as a network error, shows nothing.
                if (returnData != null)
                    ToastUtil.show(mContext, returnData.getMsg());
            }
        });
    }

    /**
     * 取消关注
     */
    private void cancelAttentionCircleByUserId(final int position, String fatherId) {
        // Mirrors the add path, but the request takes no user name and success sets the flag to 0
        // on every post by the author.
        final Forum forum = forums.get(position);
        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        CancelAttentionRequest request = new CancelAttentionRequest(mContext, userId, "1", fatherId);
        request.sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> returnData) {
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                    forum.setIsAttention(0);
                    for (int i = 0; i < forums.size(); i++) {
                        if (forums.get(i).getUserId().equals(forum.getUserId())){
                            forums.get(i).setIsAttention(0);
                        }
                    }
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
                if (returnData != null)
                    ToastUtil.show(mContext, returnData.getMsg());
            }
        });
    }


    /**
     * Holds the views found at inflation, so findViewById runs once per inflated row rather than
     * on every bind.
     */
    private class ViewHolder2 {
        TextView content, username, follow, updateTime, authIntro, seenCount, replyCount, goodCount;
        GridView gridPost;
        ImageView avatar, userTypeIcon, contentImage;
        RelativeLayout videoLayout;
    }

    //头像和姓名点击事件
    private class UserClickListener implements View.OnClickListener {
        /**
         * Captured at bind time; a listener set on a recycled row is replaced on the next bind, so
         * it always refers to the current post.
         */
        private Forum forum;
        private int position;

        public UserClickListener(Forum forum, int position) {
            this.forum = forum;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only the avatar and nickname ids are handled; a click on any other view does
            // nothing.
            switch (v.getId()) {
                case R.id.iv_img:
                case R.id.tv_username:

                    if (NetworkType.currentType == NetworkType.NONE) {
                        ToastUtil.show(mContext, mContext.getString(R.string.no_network));
                    } else {
                        // Spaces are stripped before comparing, so " 1" matches "1". The badge
                        // check in getView compares the raw value instead.
                        String userType = forum.getUserType().replace(" ", "").trim();
                        // "1" opens the hospital screen with hospitalId and "2" opens the doctor
                        // screen with doctorId. "11" and "12" both open TopLinePersonalActivity
                        // with the unstripped type and the user id. Any other type opens the
                        // personal space with the viewer's own stored id as viewUserId and the
                        // author's id as userId.
                        if (userType.equals("1")) {  // 机构
                            Intent intent = new Intent(mContext, HospitalDetailActivity.class);
                            intent.putExtra("hospitalId", forum.getHospitalId());
                            mContext.startActivity(intent);
                        } else if (userType.equals("2")) {  // 医生
                            Intent intent = new Intent(mContext, DoctorDetailActivity.class);
                            intent.putExtra("doctorId", forum.getDoctorId());
                            mContext.startActivity(intent);
                        } else if (userType.equals("11")) {
                            Intent intent = new Intent(mContext, TopLinePersonalActivity.class);
                            intent.putExtra("UserType", forum.getUserType());
                            intent.putExtra("UserId", forum.getUserId());
                            mContext.startActivity(intent);
                        } else if (userType.equals("12")) {
                            Intent intent2 = new Intent(mContext, TopLinePersonalActivity.class);
                            intent2.putExtra("UserType", forum.getUserType());
                            intent2.putExtra("UserId", forum.getUserId());
                            mContext.startActivity(intent2);
                        } else {
                            String viewUserId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
                            Intent intent = new Intent(mContext, PersonalSpaceActivity.class);
                            intent.putExtra("viewUserId", viewUserId);
                            intent.putExtra("userId", forum.getUserId());
                            mContext.startActivity(intent);
                        }
                    }
                    break;
            }
        }
    }
}
