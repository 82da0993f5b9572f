/*
 * Binds a list of Forum posts to search-result rows, caching each row's views in a TopLineHolder
 * stored as the view tag. Each row shows the author, badge, counts, a follow toggle, and either an
 * image grid or a video cover, depending on whether the post has a video URL. A follow tap sends
 * an add or cancel request. On success, the callback sets the attention flag on every post by that
 * author and calls notifyDataSetChanged so all rows agree. Avatar and name taps go to
 * UserClickListener, which routes by trimmed user type to a hospital, doctor, personal or space
 * screen.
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
import com.velnonix.request.AddAttentionRequest;
import com.velnonix.request.CancelAttentionRequest;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.Forum;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.topline.TextureVideoActivity;
import com.velnonix.topline.TopLinePersonalActivity;
import com.velnonix.util.NetworkType;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.StringUtil;
import com.velnonix.util.TimeUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.HtmlUtil;

import java.util.List;

/**
 * 头条搜索结果适配器
 *
 */
public class TopLineSeachAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Both sizes are computed once in the constructor from the static DeviceInfo.screenWidth, so a
     * later change to that width does not reach this adapter.
     */
    private int gridWidth=0,gridHeight =0;
    /**
     * getView reassigns this field on every call, so it only ever points at the row currently
     * being bound; listeners must capture their own copy instead of reading it later.
     */
    private TopLineHolder toplineViewHolder = null;
    /**
     * This is the caller's list, kept as is; the follow callbacks change its Forum elements in
     * place, and every read indexes it directly, so it must be non-null.
     */
    List<Forum> forums;
    /**
     * Supplies the logged-in user id that getView compares with each post's author, to hide the
     * follow button on the user's own posts.
     */
    private UserPrefs sharePre;

    public TopLineSeachAdapter(Context mContext, List<Forum> forums) {
        super();
        this.mContext = mContext;
        this.forums = forums;
        // Example: with screenWidth 1080 px and 30 dp converting to 90 px at density 3, gridWidth
        // is 990 px.
        gridWidth = DeviceInfo.screenWidth- DensityUtil.dp2px(mContext,30);
        gridHeight = DeviceInfo.screenWidth- DensityUtil.dp2px(mContext,40);
        sharePre=new UserPrefs(mContext);
    }

    @Override
    public int getCount() {
        return forums.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the Forum; code that needs the post must index the list
        // itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Passing parent with attachToRoot false lets the XML root's layout params resolve
            // against the list without adding the row to it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_topline_layout, parent,
                    false);
            toplineViewHolder = new TopLineHolder();
            toplineViewHolder.postGrid = (GridView) convertView.findViewById(R.id.gv_home_post);
            toplineViewHolder.contentText = (TextView) convertView
                    .findViewById(R.id.tv_post_content);
            toplineViewHolder.userNameText = (TextView) convertView
                    .findViewById(R.id.tv_username);
            toplineViewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_img);
            toplineViewHolder.followText = (TextView) convertView.findViewById(R.id.tv_follow);
            toplineViewHolder.userTypeImage = (ImageView) convertView.findViewById(R.id.iv_user_type);
            toplineViewHolder.updateTimeText = (TextView) convertView.findViewById(R.id.tv_update_time);
            toplineViewHolder.authIntroText = (TextView) convertView.findViewById(R.id.tv_authintro);
            toplineViewHolder.seenCountText = (TextView) convertView.findViewById(R.id.forumDetail_tv_seen);
            toplineViewHolder.replyCountText = (TextView) convertView.findViewById(R.id.forumDetail_tv_replyCount);
            toplineViewHolder.goodCountText = (TextView) convertView.findViewById(R.id.forumDetail_tv_goodCount);
            toplineViewHolder.playerLayout = (RelativeLayout) convertView.findViewById(R.id.rl_img_player);
            toplineViewHolder.contentImage = (ImageView) convertView.findViewById(R.id.iv_content_img);

            // Storing the holder as the tag lets a recycled convertView skip all the findViewById
            // lookups above.
            convertView.setTag(toplineViewHolder);
        } else {
            toplineViewHolder = (TopLineHolder) convertView.getTag();
        }
        // Declared final so the click listeners created below capture this row's post.
        final Forum forum = forums.get(position);
        toplineViewHolder.contentText.setText(HtmlUtil.fromHtml(forum.getDetailContent()));
        toplineViewHolder.userNameText.setText(forum.getUserNickName());
        ImageLoader.displayAvatar( forum.getUserFace(), toplineViewHolder.avatarImage, R.drawable.default_avatar);
        final String myUserId=sharePre.getUserId();
        // myUserId must be non-null because equals is called on it. An empty id (no one logged in)
        // fails the first test, so the button is shown for every post.
        if (!myUserId.equals("") && forum.getUserId().equals(myUserId)) {
            toplineViewHolder.followText.setVisibility(View.GONE);
        } else {
            toplineViewHolder.followText.setVisibility(View.VISIBLE);
            //是否关注
            if (forum.getIsAttention()==1) {
                // Only the value 1 counts as followed; any other value, including 0, takes the
                // else branch and shows the dark follow prompt.
                toplineViewHolder.followText.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                toplineViewHolder.followText.setText("已关注");
            } else {
                toplineViewHolder.followText.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                toplineViewHolder.followText.setText("+ 关注");
            }
        }
        toplineViewHolder.authIntroText.setText(forum.getAuthIntro());
        toplineViewHolder.updateTimeText.setText(TimeUtil.formatTime(forum
                .getUpdateTime()));

        //认证用户
        if (forum.getUserType().equals("11")) {
            toplineViewHolder.userTypeImage.setImageResource(R.drawable.icon_topline_identify_26);
            //医生认证用户
        } else if (forum.getUserType().equals("12")) {
            toplineViewHolder.userTypeImage.setImageResource(R.drawable.icon_topline_doctor_identify_26);
        } else {
            // The badge must be cleared here, because a recycled row would otherwise keep the
            // badge of the author it showed before.
            toplineViewHolder.userTypeImage.setImageDrawable(null);
        }

        //点击头像、姓名
        toplineViewHolder.avatarImage.setOnClickListener(new UserClickListener(forum, position));
        // A fresh listener is built on each bind so it holds this row's post. Avatar and name
        // share one listener class, which tells them apart by view id.
        toplineViewHolder.userNameText.setOnClickListener(new UserClickListener(forum, position));
        //回复数
        toplineViewHolder.replyCountText.setText(forum.getReplyCount().equals("") ? "0" : forum.getReplyCount());
        //赞数
        toplineViewHolder.goodCountText.setText(forum.getGoodCount().equals("") ? "0" : forum.getGoodCount());
        //点击量
        toplineViewHolder.seenCountText.setText(forum.getClickCountVirtual().equals("") ? "0" : forum.getClickCountVirtual());

        // The split result picks the media layout. No URLs hides both media views. URLs without a
        // video fill the grid. URLs with a video use only the first URL as the video cover.
        final List<String> imgurls = StringUtil.splitToList(forum.getImgUrl(), ",");

        if (imgurls.size() != 0) {
            // TextUtils.isEmpty treats a null and an empty video URL alike as no video.
            if(TextUtils.isEmpty(forum.getVideourl())){
                toplineViewHolder.playerLayout.setVisibility(View.GONE);
                toplineViewHolder.postGrid.setVisibility(View.VISIBLE);
                GvHomeTopLineAdapter adapter = new GvHomeTopLineAdapter(mContext, imgurls);
                // Grid height is 5/17 of the screen width with integer division; for 1080 px that
                // is 5400/17 = 317 px.
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(gridWidth, DeviceInfo.screenWidth*5/17);
                params.topMargin=DensityUtil.dp2px(mContext,8);
                toplineViewHolder.postGrid.setLayoutParams(params);
                toplineViewHolder.postGrid.setAdapter(adapter);

                // With the grid disabled and unclickable, it does not react to item taps or show a
                // pressed state.
                toplineViewHolder.postGrid.setClickable(false);
                toplineViewHolder.postGrid.setPressed(false);
                toplineViewHolder.postGrid.setEnabled(false);
            }else {
                toplineViewHolder.playerLayout.setVisibility(View.VISIBLE);
                toplineViewHolder.postGrid.setVisibility(View.GONE);
                int width = DeviceInfo.screenWidth - DensityUtil.dp2px(mContext, 4);
                // Cover height is width*10/19; for a 1080 px screen with 4 dp = 12 px, that is
                // 10680/19 = 562 px.
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,width*10/19);
                toplineViewHolder.contentImage.setLayoutParams(params);
                // The first image URL serves as the video cover, with default_pic shown until it
                // loads.
                ImageLoader.displayImage(imgurls.get(0), toplineViewHolder.contentImage, R.color.default_pic);

                // The listener is set only in the video branch. A recycled row that later takes
                // the grid or empty branch hides playerLayout with GONE, so its old listener
                // cannot be tapped.
                toplineViewHolder.playerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // -1 表示无网络
                        if (NetworkType.currentType==NetworkType.NONE){
                            // When offline, only a toast is shown and the video screen is not
                            // opened.
                            ToastUtil.show(mContext,mContext.getString(R.string.no_network));
                        }else {
                            Intent intent = new Intent(mContext, TextureVideoActivity.class);
                            // The video URL travels to the player under the "path" extra.
                            intent.putExtra("path", forum.getVideourl());
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        } else {
            // Neither media view shows for a post without image URLs, even if it has a video URL.
            toplineViewHolder.postGrid.setVisibility(View.GONE);
            toplineViewHolder.playerLayout.setVisibility(View.GONE);
        }

        //关注
        final TopLineHolder rowHolder = toplineViewHolder;
        // rowHolder is captured so a later tap updates this row's views, not whichever row the
        // shared holder field points at by then.
        toplineViewHolder.followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at tap time from PreferenceUtil's stored UserId, not from the
                // id read during binding, so logging in after the row was drawn takes effect.
                String mainId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
                if (!TextUtils.isEmpty(mainId)) {
                    // The post's current flag decides the direction. The success callbacks rewrite
                    // that flag, so successful taps alternate between follow and unfollow.
                    if (forum.getIsAttention()==1) {
                        cancelAttentionCircleByUserId(rowHolder, position, forum.getUserId());
                    } else {
                        addAttentionCircleByUserId(rowHolder, position, forum.getUserId());
                    }
                } else {
                    Intent intent2 = new Intent(mContext, LoginSelectActivity.class);
                    // The login screen receives the extra "last" with value 5.
                    intent2.putExtra("last", 5);
                    mContext.startActivity(intent2);
                }
            }
        });
        return convertView;
    }

    //关注用户
    private void addAttentionCircleByUserId(final TopLineHolder holder, final int position,String circleUserId) {
        // The post is re-read by the position captured at bind time, which assumes the list has
        // not been reordered or shrunk since that bind.
        final Forum forum = forums.get(position);
        String circleId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        String userName = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserName", "");
        // The request is built from the logged-in id, the stored user name, the literal "1", and
        // the author's id as the target.
        new AddAttentionRequest(mContext, circleId, userName, "1", circleUserId).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> result) {
                // A null result changes nothing: no toast, no flag change, no redraw.
                if (result != null) {
                    ToastUtil.show(mContext,result.getMsg());
                    forum.setIsAttention(1);
                    // The tapped row's text and colour are set right away, before the
                    // notifyDataSetChanged pass redraws all rows from the model.
                    holder.followText.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    holder.followText.setText("已关注");

                    // Every row by the same author is marked followed, so repeated posts from one
                    // user agree once notifyDataSetChanged redraws them. The loop includes
                    // the tapped post itself.
                    for (int i=0;i<forums.size();i++){
                        if (forums.get(i).getUserId().equals(forum.getUserId())){
                            forums.get(i).setIsAttention(1);
                        }
                    }
                    TopLineSeachAdapter.this.notifyDataSetChanged();
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> result) {
                // Only a failure that carries a result body shows a message; a null result fails
                // silently, and the button keeps its previous state.
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                }
            }
        });
    }

    //取消关注
    private void cancelAttentionCircleByUserId(final TopLineHolder holder, final int position,String circleUserId) {
        // Mirrors the follow path, but the cancel request takes no user name and the flag is set
        // to 0.
        final Forum forum = forums.get(position);
        String circleId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        new CancelAttentionRequest(mContext, circleId, "1", circleUserId).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> result) {
                if (result != null) {
                    ToastUtil.show(mContext,result.getMsg());

                    forum.setIsAttention(0);
                    holder.followText.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                    holder.followText.setText("+ 关注");

                    // Clears the flag on all posts by the same author. Example: posts by one
                    // author at positions 0, 2 and 5 are all set to 0 after an unfollow from
                    // position 2.
                    for (int i=0;i<forums.size();i++){
                        if (forums.get(i).getUserId().equals(forum.getUserId())){
                            forums.get(i).setIsAttention(0);
                        }
                    }
                    TopLineSeachAdapter.this.notifyDataSetChanged();
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> result) {
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                }
            }
        });
    }

    /**
     * One instance per inflated row holds that row's child views, so rebinding only sets values.
     */
    private class TopLineHolder {
        GridView postGrid;
        TextView contentText;
        TextView followText;
        TextView userNameText;
        TextView updateTimeText;
        TextView authIntroText;
        TextView replyCountText,goodCountText;
        TextView seenCountText;
        ImageView avatarImage;
        ImageView userTypeImage,contentImage;
        RelativeLayout playerLayout;
    }


    /**
     * Holds the post it was built for, so a tap routes by that post's data, not by whatever the
     * row shows later.
     */
    private class UserClickListener implements View.OnClickListener {
        private Forum forum;

        private int position;

        public UserClickListener(Forum forum, int position) {
            this.forum = forum;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only the avatar and name ids are handled; any other view id does nothing.
            switch (v.getId()) {
                case R.id.iv_img:
                case R.id.tv_username:
                    // -1 表示无网络
                    if (NetworkType.currentType==NetworkType.NONE){
                        ToastUtil.show(mContext,mContext.getString(R.string.no_network));
                    }else {
                        // Spaces are removed and the text trimmed before comparing, so " 1"
                        // matches "1". getView's badge check compares the untrimmed value.
                        String changedString = forum.getUserType().replace(" ", "").trim();
                        // Type "1" opens hospital details with hospitalId. "2" opens doctor
                        // details with doctorId. "11" and "12" both open the personal page with
                        // the untrimmed type and user id. Any other value opens the personal
                        // space.
                        if (changedString.equals("1")) {
                            Intent intent = new Intent(mContext, HospitalDetailActivity.class);
                            intent.putExtra("hospitalId", forum.getHospitalId());
                            mContext.startActivity(intent);
                        } else if (changedString.equals("2")) {
                            Intent intent = new Intent(mContext, DoctorDetailActivity.class);
                            intent.putExtra("doctorId", forum.getDoctorId());
                            mContext.startActivity(intent);
                        } else if (changedString.equals("11")) {
                            Intent intent = new Intent(mContext, TopLinePersonalActivity.class);
                            intent.putExtra("UserType", forum.getUserType());
                            intent.putExtra("UserId", forum.getUserId());
                            mContext.startActivity(intent);
                        } else if (changedString.equals("12")) {
                            Intent intent = new Intent(mContext, TopLinePersonalActivity.class);
                            intent.putExtra("UserType", forum.getUserType());
                            intent.putExtra("UserId", forum.getUserId());
                            mContext.startActivity(intent);
                        } else {
                            // The viewer id is empty when no one is logged in and is passed on
                            // unchanged.
                            String mainId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
                            Intent intent = new Intent(mContext, PersonalSpaceActivity.class);
                            intent.putExtra("viewUserId", mainId);
                            intent.putExtra("userId", forum.getUserId());
                            mContext.startActivity(intent);
                        }
                    }
                    break;
            }
        }
    }
}
