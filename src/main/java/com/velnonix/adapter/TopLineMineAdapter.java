/*
 * Binds a list of Forum posts to list rows in two layouts: posts of type 1 get a question row with
 * the comment, the question text and the first image, and every other post type gets a topline row
 * with the author, a badge, counters and an image grid. getItemViewType picks the layout, and
 * getView either inflates a new row or reuses one, reading the view holder from the row's tag
 * before filling it from the Forum at that position. Tapping a topline row's avatar or name goes
 * through ForumClickListener, which checks the network state and then opens a hospital, doctor,
 * topline personal or personal space screen based on the author's user type.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.velnonix.mine.PersonalSpaceActivity;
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

import java.util.List;

public class TopLineMineAdapter extends BaseAdapter {

    /**
     * Used to inflate layouts, load strings and start activities; ForumClickListener starts
     * activities without FLAG_ACTIVITY_NEW_TASK, so this should be an Activity context.
     */
    private Context mContext;
    /**
     * The caller's list itself is kept, not a copy, so getCount and the rows follow whatever the
     * caller puts in it once the list redraws.
     */
    List<Forum> forums;
    /**
     * Post type value for topline rows; getItemViewType also returns it for every type other than
     * 1, so it is the fallback layout too.
     */
    private int TypeTopline = 6;
    private int TypeQuestion = 1;
    /**
     * Width of the image grid in topline rows; it is set once in the constructor from the screen
     * width, so later size changes do not update it.
     */
    private int contentWidth = 0;
    private int contentHeight = 0;

    public TopLineMineAdapter(Context context, List<Forum> forums) {
        mContext = context;
        this.forums = forums;
        // Screen width less 30dp: on a 1080px screen where 30dp is 90px, this gives 990px.
        contentWidth = DeviceInfo.screenWidth - DensityUtil.dpToPx(mContext, 30);
        contentHeight = DeviceInfo.screenWidth - DensityUtil.dpToPx(mContext, 40);
    }

    // View types are the raw post type values, so the count has to exceed the largest one.
    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // The post type arrives as a string and is parsed here, so a value that is not a whole
        // number makes Integer.valueOf throw NumberFormatException; only 6 or 1 come back, so a
        // post type of "2" gets the topline layout.
        int type = Integer.valueOf(forums.get(position).getPostType());
        if (type == TypeTopline)
            return TypeTopline;
        else if (type == TypeQuestion)
            return TypeQuestion;
        else
            return TypeTopline;

    }

    @Override
    public int getCount() {
        return forums.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder that matches this row's type is set; the other stays null and is never
        // read.
        TopLineViewHolder vh = null;
        QuestionViewHolder qh = null;
        int type = getItemViewType(position);
        // A recycled row always comes from a row of the same view type, so the tag cast in the
        // else branch gets the matching holder class.
        if (convertView == null) {
            if (type == TypeTopline) {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.adapter_mine_topline_layout, parent, false);
                vh = new TopLineViewHolder();
                vh.gridView = (GridView) convertView.findViewById(R.id.gv_home_post);
                vh.content = (TextView) convertView.findViewById(R.id.tv_post_content);
                vh.username = (TextView) convertView.findViewById(R.id.tv_username);
                vh.avatar = (ImageView) convertView.findViewById(R.id.iv_img);
                vh.userTypeIcon = (ImageView) convertView.findViewById(R.id.iv_user_type);
                vh.updateTime = (TextView) convertView.findViewById(R.id.tv_update_time);
                vh.authIntro = (TextView) convertView.findViewById(R.id.tv_authintro);
                vh.seenCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_seen);
                vh.replyCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_replyCount);
                vh.goodCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_goodCount);
                // Keeping the holder in the tag lets later binds of this recycled row skip the
                // findViewById lookups.
                convertView.setTag(vh);
            } else if (type == TypeQuestion) {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.adapter_mine_question_layout, parent, false);
                qh = new QuestionViewHolder();
                qh.questionImage = (ImageView) convertView.findViewById(R.id.iv_question_img);
                qh.questionContent = (TextView) convertView.findViewById(R.id.tv_question_content);
                qh.commentText = (TextView) convertView.findViewById(R.id.tv_post_content);
                convertView.setTag(qh);
            }
        } else {
            if (type == TypeTopline)
                vh = (TopLineViewHolder) convertView.getTag();
            else if (type == TypeQuestion)
                qh = (QuestionViewHolder) convertView.getTag();
        }

        Forum forum = forums.get(position);

            if (type == TypeTopline) {
                // The detail content is HTML and is shown as styled text through HtmlUtil.
                vh.content.setText(HtmlUtil.fromHtml(forum.getDetailContent()));
                vh.username.setText(forum.getUserNickName());
                ImageLoader.displayAvatar(forum.getUserFace(), vh.avatar, R.color.default_pic);
                vh.authIntro.setText(forum.getAuthIntro());
                vh.updateTime.setText(TimeUtil.formatTime(forum.getLastReplyTime()));
            // User types "11" and "12" get their own badge, and any other value clears the icon so
            // a recycled row does not keep the previous author's badge.
            if (forum.getUserType().equals("11")){
                vh.userTypeIcon.setImageResource(R.drawable.icon_topline_identify_26);
            }else if (forum.getUserType().equals("12")){
                vh.userTypeIcon.setImageResource(R.drawable.icon_topline_doctor_identify_26);
            }else {
                vh.userTypeIcon.setImageDrawable(null);
            }

                // A new listener is set on each bind and replaces the one left from the row's
                // previous post, so a tap always opens the author of the post now shown.
                vh.avatar.setOnClickListener(new ForumClickListener(forum, position));
                vh.username.setOnClickListener(new ForumClickListener(forum, position));
                // An empty count string is shown as "0"; any other string is shown as it is.
                vh.replyCount.setText(forum.getReplyCount().equals("")?"0":forum.getReplyCount());
                vh.goodCount.setText(forum.getGoodCount().equals("")?"0":forum.getGoodCount());
                vh.seenCount.setText(forum.getClickCount().equals("")?"0":forum.getClickCount());

                // Image URLs are stored as one comma-separated string, and an empty result hides
                // the grid below.
                List<String> imgs = StringUtil.split(forum.getImgUrl(), ",");
                if (imgs.size() != 0) {
                    vh.gridView.setVisibility(View.VISIBLE);

                    // A new grid adapter is built on each bind and holds only this post's images.
                    GvHomeTopLineAdapter adapter = new GvHomeTopLineAdapter(mContext, imgs);
                    // The grid height is 5/17 of the screen width using integer division: on a
                    // 1080px screen, 5400/17 gives 317px.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(contentWidth,
                            DeviceInfo.screenWidth * 5 / 17);
                    lp.topMargin = DensityUtil.dpToPx(mContext, 8);
                    vh.gridView.setLayoutParams(lp);
                    vh.gridView.setAdapter(adapter);
                    // The grid is made non-clickable, not pressed and disabled, so it takes no
                    // clicks and shows no pressed state of its own.
                    vh.gridView.setClickable(false);
                    vh.gridView.setPressed(false);
                    vh.gridView.setEnabled(false);

                } else {
                    // GONE rather than INVISIBLE, so a post without images leaves no empty space
                    // in the row.
                    vh.gridView.setVisibility(View.GONE);
                }
            } else if (type == TypeQuestion) {
                // Question rows show both the comment content and the question's detail content,
                // each rendered from HTML.
                qh.commentText.setText(HtmlUtil.fromHtml(forum.getCommentContent()));
                qh.questionContent.setText(HtmlUtil.fromHtml(forum.getDetailContent()));
                List<String> imgs = StringUtil.split(forum.getImgUrl(), ",");
                if (imgs.size() != 0) {
                    // Only the first image is shown; when there are none, the image is cleared so
                    // a recycled row drops the old picture.
                    ImageLoader.displayImage(imgs.get(0), qh.questionImage, R.color.default_pic);
                } else {
                    qh.questionImage.setImageDrawable(null);
                }
            }


        // convertView is always set at this point, because the type is always 6 or 1 and both
        // branches inflate a view.
        return convertView;
    }

    private void ClickHor(CircleLable content) {
        switch (content.getLableType()) {
            case 1:
                Intent intent = new Intent(mContext, HospitalDetailActivity.class);
                intent.putExtra("hospitalId", content.getLableId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            case 2:
                intent = new Intent(mContext, DoctorDetailActivity.class);
                intent.putExtra("doctorId", content.getLableId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            case 3:
                intent = new Intent(mContext, CircleDetailNewActivity.class);
                intent.putExtra("circleId", content.getLableId());
                intent.putExtra("className", content.getLableName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            case 5:
                intent = new Intent(mContext, SuperCircleAcrivity.class);
                intent.putExtra("LableId", content.getLableId());
                intent.putExtra("className", content.getLableName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            case 6:
                intent = new Intent(mContext, SeekingSchemeActivity.class);
                intent.putExtra("LableId", content.getLableId());
                intent.putExtra("className", content.getLableName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Handles taps on a topline row's avatar and name, and holds the Forum of the row it was set
     * on.
     */
    private class ForumClickListener implements View.OnClickListener {

        private Forum forum;
        private int position;

        public ForumClickListener(Forum forum, int position) {
            this.forum = forum;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Only the avatar and name ids are handled; any other view id falls to default and
            // does nothing.
            switch (view.getId()) {
                case R.id.iv_img:
                case R.id.tv_username:
                    // With no network, a toast is shown and no screen is opened.
                    if (NetworkType.currentType == NetworkType.NONE) {
                        ToastUtil.show(mContext, mContext.getString(R.string.no_network));
                    } else {
                        // Spaces are stripped before the compare, so a type of " 1 " counts as "1"
                        // and opens the hospital page.
                        String compareType = forum.getUserType().replace(" ", "").trim();
                        Intent intent;
                        if (compareType.equals("1")) {
                            intent = new Intent(mContext, HospitalDetailActivity.class);
                            intent.putExtra("hospitalId", forum.getHospitalId());
                            mContext.startActivity(intent);
                        } else if (compareType.equals("2")) {
                            intent = new Intent(mContext, DoctorDetailActivity.class);
                            intent.putExtra("doctorId", forum.getDoctorId());
                            mContext.startActivity(intent);
                        } else if (compareType.equals("11") || compareType.equals("12")) {
                            intent = new Intent(mContext, TopLinePersonalActivity.class);
                            intent.putExtra("UserType", forum.getUserType());
                            intent.putExtra("UserId", forum.getUserId());
                            mContext.startActivity(intent);
                        } else {
                            // Any other user type opens the personal space, passing the signed-in
                            // user's id from preferences (an empty string if none is stored) along
                            // with the author's id.
                            String userId = (String) PreferenceUtil.get(mContext,
                                    "com.velnonix.infor", "UserId", "");
                            intent = new Intent(mContext, PersonalSpaceActivity.class);
                            intent.putExtra("viewUserId", userId);
                            intent.putExtra("userId", forum.getUserId());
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
     * Holds a topline row's views, looked up once when the row is inflated.
     */
    private class TopLineViewHolder {
        TextView content;
        TextView username;
        ImageView avatar;
        ImageView userTypeIcon;
        GridView gridView;
        TextView updateTime;
        TextView authIntro;
        TextView replyCount;
        TextView goodCount;
        TextView seenCount;
    }

    /**
     * Holds a question row's views, looked up once when the row is inflated.
     */
    private class QuestionViewHolder {
        TextView commentText;
        TextView questionContent;
        ImageView questionImage;
    }
}
