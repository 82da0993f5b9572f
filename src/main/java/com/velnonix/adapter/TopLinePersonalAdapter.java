/*
 * Binds Forum posts to rows of a personal page in two layouts: posts of type 1 become question
 * rows and all other types become topline rows. getView inflates a new row or reuses one through
 * the holder in its tag, then fills it from the Forum at that position. A topline post that has
 * both images and a video URL shows its first image as a cover in a player area, and tapping the
 * cover opens TextureVideoActivity with the video path. A post with images but no video shows them
 * in a grid instead, and the cover tap checks the network state before opening anything.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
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

import com.velnonix.circle.CircleDetailNewActivity;
import com.velnonix.circle.SeekingSchemeActivity;
import com.velnonix.circle.SuperCircleAcrivity;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.CircleLable;
import com.velnonix.entity.Forum;
import com.velnonix.shuo.R;
import com.velnonix.topline.TextureVideoActivity;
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

public class TopLinePersonalAdapter extends BaseAdapter {

    /**
     * Used to inflate layouts, load strings and start the video activity; that intent carries no
     * FLAG_ACTIVITY_NEW_TASK, so this should be an Activity context.
     */
    private Context mContext;
    /**
     * Holds the caller's list, not a copy, so the row count and the rows follow it as it changes.
     */
    List<Forum> forums;
    /**
     * Topline post type; getItemViewType also maps every type other than 1 to it.
     */
    private int TypeTopline = 6;
    private int TypeQuestion = 1;
    private int TypeSharePost = 2;
    private HomeTagAdapter horizontalAdapter;
    /**
     * Width of the image grid: screen width less 30dp, computed once in the constructor.
     */
    private int contentWidth = 0;
    private int contentHeight = 0;
    /**
     * Not the full screen width but the screen width less 4dp; it is used only for the height of
     * the video cover.
     */
    private int screenWidth;

    public TopLinePersonalAdapter(Context context, List<Forum> forums) {
        mContext = context;
        this.forums = forums;
        contentWidth = DeviceInfo.screenWidth - DensityUtil.dpToPx(mContext, 30);
        contentHeight = DeviceInfo.screenWidth - DensityUtil.dpToPx(mContext, 40);
        // On a 1080px screen where 4dp is 12px, this gives 1068px.
        screenWidth = DeviceInfo.screenWidth - DensityUtil.dpToPx(mContext, 4);
    }

    // View types are the raw post type values, so the count has to exceed the largest one.
    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // Parsing throws NumberFormatException for a post type that is not a whole number; the
        // result is always 6 or 1, so types such as 2 use the topline layout.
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
        // Only the holder for this row's type gets filled; the other stays null.
        PersonalTopLineViewHolder personalvh = null;
        PersonalQuestionViewHolder personalqh = null;
        int type = getItemViewType(position);
        // A recycled view comes from a row of the same view type, so the cast in the else branch
        // matches the holder stored when the row was inflated.
        if (convertView == null) {
            if (type == TypeTopline) {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.adapter_personal_topline_layout, parent, false);
                personalvh = new PersonalTopLineViewHolder();
                personalvh.imageGrid = (GridView) convertView.findViewById(R.id.gv_home_post);
                personalvh.content = (TextView) convertView.findViewById(R.id.tv_post_content);
                personalvh.username = (TextView) convertView.findViewById(R.id.tv_username);
                personalvh.avatar = (ImageView) convertView.findViewById(R.id.iv_img);
                personalvh.userTypeIcon = (ImageView) convertView.findViewById(R.id.iv_user_type);
                personalvh.updateTime = (TextView) convertView.findViewById(R.id.tv_update_time);
                personalvh.authIntro = (TextView) convertView.findViewById(R.id.tv_authintro);
                personalvh.seenCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_seen);
                personalvh.replyCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_replyCount);
                personalvh.goodCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_goodCount);
                // The player area and its cover image are used only for posts that have both
                // images and a video URL.
                personalvh.playerLayout = (RelativeLayout) convertView.findViewById(R.id.rl_img_player);
                personalvh.contentImage = (ImageView) convertView.findViewById(R.id.iv_content_img);
                // The tag keeps the holder so that rebinding a recycled row skips findViewById.
                convertView.setTag(personalvh);
            } else if (type == TypeQuestion) {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.adapter_personal_question_layout, parent, false);
                personalqh = new PersonalQuestionViewHolder();
                personalqh.questionImage = (ImageView) convertView.findViewById(R.id.iv_question_img);
                personalqh.questionContent = (TextView) convertView.findViewById(R.id.tv_question_content);
                personalqh.commentText = (TextView) convertView.findViewById(R.id.tv_post_content);
                convertView.setTag(personalqh);
            }
        } else {
            if (type == TypeTopline)
                personalvh = (PersonalTopLineViewHolder) convertView.getTag();
            else if (type == TypeQuestion)
                personalqh = (PersonalQuestionViewHolder) convertView.getTag();
        }

        // Declared final so the anonymous click listener below can read it; each bind gets its own
        // listener tied to this post.
        final Forum forum = forums.get(position);
        if (type == TypeTopline) {
            personalvh.content.setText(HtmlUtil.fromHtml(forum.getDetailContent()));
            personalvh.username.setText(forum.getUserNickName());
            ImageLoader.displayAvatar(forum.getUserFace(), personalvh.avatar, R.color.default_pic);
            personalvh.authIntro.setText(forum.getAuthIntro());
            personalvh.updateTime.setText(TimeUtil.formatTime(forum.getLastReplyTime()));
            // User types "11" and "12" get a badge; otherwise the icon is cleared so a recycled
            // row does not keep the last badge.
            if (forum.getUserType().equals("11")){
                personalvh.userTypeIcon.setImageResource(R.drawable.icon_topline_identify_26);
            }else if (forum.getUserType().equals("12")){
                personalvh.userTypeIcon.setImageResource(R.drawable.icon_topline_doctor_identify_26);
            }else {
                personalvh.userTypeIcon.setImageDrawable(null);
            }
            // An empty count string is shown as "0"; any other string is shown unchanged.
            personalvh.replyCount.setText(forum.getReplyCount().equals("") ? "0" : forum.getReplyCount());
            personalvh.goodCount.setText(forum.getGoodCount().equals("") ? "0" : forum.getGoodCount());
            personalvh.seenCount.setText(forum.getClickCount().equals("") ? "0" : forum.getClickCount());

            // Images come as one comma-separated string; the player or the grid is chosen only
            // when at least one URL is present.
            List<String> imgs = StringUtil.split(forum.getImgUrl(), ",");
            if (imgs.size() != 0) {
                // With a video URL, the first image becomes the cover and the grid is hidden; a
                // post with a video URL but no images goes to the last else and shows neither.
                if (!TextUtils.isEmpty(forum.getVideourl())){
                    personalvh.playerLayout.setVisibility(View.VISIBLE);
                    personalvh.imageGrid.setVisibility(View.GONE);
                    // The cover is full width and 10/19 of the reduced screen width tall:
                    // 1068*10/19 is 10680/19, which integer division makes 562px.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                            screenWidth * 10 / 19);
                    personalvh.contentImage.setLayoutParams(lp);
                    ImageLoader.displayImage(imgs.get(0), personalvh.contentImage, R.color.default_pic);
                    // Set on each bind, replacing the listener left from the row's previous post.
                    personalvh.playerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no network, only a toast is shown.
                            if (NetworkType.currentType == NetworkType.NONE) {
                                ToastUtil.show(mContext, mContext.getString(R.string.no_network));
                            } else {
                                Intent intent = new Intent(mContext, TextureVideoActivity.class);
                                // The video URL is passed under the key "path" to
                                // TextureVideoActivity.
                                intent.putExtra("path", forum.getVideourl());
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }else {
                    // Without a video, the player area is hidden and the images go to the grid.
                    personalvh.playerLayout.setVisibility(View.GONE);
                    personalvh.imageGrid.setVisibility(View.VISIBLE);

                    GvHomeTopLineAdapter adapter = new GvHomeTopLineAdapter(mContext, imgs);
                    // Grid height is 5/17 of the full screen width: 1080*5/17 truncates to 317px.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(contentWidth,
                            DeviceInfo.screenWidth * 5 / 17);
                    lp.topMargin = DensityUtil.dpToPx(mContext, 8);
                    personalvh.imageGrid.setLayoutParams(lp);
                    personalvh.imageGrid.setAdapter(adapter);
                    // Disabled and not clickable, so the grid takes no taps and shows no pressed
                    // state itself.
                    personalvh.imageGrid.setClickable(false);
                    personalvh.imageGrid.setPressed(false);
                    personalvh.imageGrid.setEnabled(false);
                }
            } else {
                // With no images, both the grid and the player area are hidden, so neither takes
                // up space.
                personalvh.imageGrid.setVisibility(View.GONE);
                personalvh.playerLayout.setVisibility(View.GONE);
            }
        } else if (type == TypeQuestion) {
            // Question rows show both the comment and the question detail, each rendered from
            // HTML.
            personalqh.commentText.setText(HtmlUtil.fromHtml(forum.getCommentContent()));
            personalqh.questionContent.setText(HtmlUtil.fromHtml(forum.getDetailContent()));
            List<String> imgs = StringUtil.split(forum.getImgUrl(), ",");
            if (imgs.size() != 0) {
                // Only the first image is shown; with none, the image is cleared so a reused row
                // shows no old picture.
                ImageLoader.displayImage(imgs.get(0), personalqh.questionImage, R.color.default_pic);
            } else {
                personalqh.questionImage.setImageDrawable(null);
            }
        }
        // Always set here, because the type is 6 or 1 and both cases inflate a view.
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
     * Views of a personal topline row, including the video player area and its cover image.
     */
    private class PersonalTopLineViewHolder {
        TextView content;
        TextView username;
        ImageView avatar;
        ImageView userTypeIcon;
        GridView imageGrid;
        ImageView contentImage;
        RelativeLayout playerLayout;
        TextView updateTime;
        TextView authIntro;
        TextView replyCount;
        TextView goodCount;
        TextView seenCount;
    }

    /**
     * Views of a personal question row; getView fills commentText, questionContent and
     * questionImage.
     */
    private class PersonalQuestionViewHolder {
        TextView commentText;
        TextView questionContent;
        ImageView questionImage;
        TextView time;
        ImageView avatar;
        TextView userName;
        TextView authIntro;
        ImageView userTypeIcon;
        TextView replyCount;
        TextView goodCount;
        HorizontalListView horizontalList;
    }
}
