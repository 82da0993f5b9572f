/*
 * Shows post notifications for the signed-in user, such as an invitation to answer or an accepted
 * answer, one row per Forum. The constructor reads the current user id from UserPrefs once, and
 * the avatar click later passes it on when it opens a personal space. getView reuses rows through
 * a tagged holder, then fills avatar, name, time, a title labelled by post type, an action line
 * chosen by iaType, an optional hospital name and a user-type badge. Tapping the avatar checks
 * NetworkType.currentType first, then opens a screen chosen by the poster's user type.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.Forum;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLinePersonalActivity;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.TimeUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;

import java.util.List;

/**
* @Description 帖子相关通知
*/

public class MessageInvitationAdapter extends BaseAdapter {
    private List<Forum> messages;

    private UserPrefs sharePre;
    private Context mContext;
    private String userId;
    public MessageInvitationAdapter(Context context, List<Forum> messages) {
        this.mContext = context;
        this.messages = messages;
        sharePre = new UserPrefs(mContext);
        // Read once at construction, so a later change of signed-in user is seen only by a newly
        // created adapter.
        userId = sharePre.getUserId();
    }
    @Override
    public int getCount() {
        // Yields the list size; an empty list gives 0 rows.
        return messages.size() > 0 ? messages.size() : 0;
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
        MessageInvitationAdapterViewHolder holder = null;
        if (convertView == null) {
            holder = new MessageInvitationAdapterViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_m_invitation_layout, null);
            holder.username = convertView.findViewById(R.id.tv_username);
            holder.hospitalName = convertView.findViewById(R.id.tv_hospital_name);
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.content = convertView.findViewById(R.id.tv_content);
            holder.subContent = convertView.findViewById(R.id.tv_sub_content);
            holder.avatar = convertView.findViewById(R.id.tv_img_head);
            holder.userTypeIcon = convertView.findViewById(R.id.iv_usertype);
            convertView.setTag(holder);
        } else {
            holder = (MessageInvitationAdapterViewHolder) convertView.getTag();
        }
        final Forum message = messages.get(position);
        ImageLoader.displayAvatar(message.getUserFace(), holder.avatar, R.drawable.default_avatar);
        holder.username.setText(message.getNickName());
        holder.time.setText(TimeUtil.formatTime(message.getAddTime()));
        // A new listener is set on each bind and replaces the one a recycled row carried, so a tap
        // always refers to the message captured for this position.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1: no network connection
                if (NetworkType.currentType == NetworkType.NONE) {
                    // Shows the no_network string and opens nothing.
                    ToastUtil.show(mContext, mContext.getString(R.string.no_network));
                    return;
                } else if (message.getUserType().equals("1")) {
                    Intent intent = new Intent(mContext, HospitalDetailActivity.class);
                    intent.putExtra("hospitalId", message.getHospitalId());
                    mContext.startActivity(intent);
                } else if (message.getUserType().equals("2")) {
                    Intent intent = new Intent(mContext, DoctorDetailActivity.class);
                    intent.putExtra("doctorId", message.getDoctorId());
                    mContext.startActivity(intent);
                } else if (message.getUserType().equals("11")||message.getUserType().equals("12")){
                    Intent intent=new Intent(mContext, TopLinePersonalActivity.class);
                    intent.putExtra("UserType", message.getUserType());
                    intent.putExtra("UserId", message.getUserId());
                    mContext.startActivity(intent);
                } else {
                    // Any other type, for example 0, opens the personal space with both the
                    // viewer's id read in the constructor and the poster's id.
                    Intent intent = new Intent(mContext, PersonalSpaceActivity.class);
                    intent.putExtra("viewUserId", userId);
                    intent.putExtra("userId", message.getUserId());
                    mContext.startActivity(intent);
                }
            }
        });
        // This default label stays for any postType other than 1 or 2; postType 2 becomes the
        // share-journal label and 1 the ask-for-a-plan label.
        String postTypeStr = "帖子";
        if (message.getPostType().equals("2")) {
            postTypeStr = "分享日志";
        } else if (message.getPostType().equals("1")) {
            postTypeStr = "求方案";
        }
        Logger.debug("postType","postType:"+postTypeStr);
        // comment_s is filled with the label and the title, then parsed as HTML, so markup in the
        // resource or the title is rendered.
        holder.content.setText(Html.fromHtml(mContext.getString(R.string.comment_s, postTypeStr, message.getTitle())));
        // iaType 1 gives the invited-to-answer line, 2 the accepted-answer line.
        if (message.getIaType().equals("1")) {
            holder.subContent.setText("邀请您回答");
        } else if (message.getIaType().equals("2")) {
            holder.subContent.setText("采纳了您在这篇帖子的回答");
        }

        // The hospital name shows only when non-empty; both branches set visibility because a
        // recycled row may hold the previous row's state.
        if (!TextUtils.isEmpty(message.getHospitalName())) {
            holder.hospitalName.setVisibility(View.VISIBLE);
            holder.hospitalName.setText(message.getHospitalName());
        } else {
            holder.hospitalName.setVisibility(View.GONE);
        }
        //"UserType": 0 普通用户 1 医院  2 医生 5 超级用户 7 圈主 9 官方
        if (message.getUserType().equals("0")) {
            holder.userTypeIcon.setVisibility(View.GONE);
        } else if (message.getUserType().equals("1")) {
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            holder.userTypeIcon.setImageResource(R.drawable.type_hospital);
        } else if (message.getUserType().equals("2")) {
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            holder.userTypeIcon.setImageResource(R.drawable.type_doctor);
        } else if (message.getUserType().equals("5")) {
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            holder.userTypeIcon.setImageResource(R.drawable.type_super);
        } else if (message.getUserType().equals("7")) {
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            holder.userTypeIcon.setImageResource(R.drawable.type_circle_host);
        } else if (message.getUserType().equals("9")) {
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            holder.userTypeIcon.setImageResource(R.drawable.type_official);
        } else {
            holder.userTypeIcon.setVisibility(View.GONE);
        }

        return convertView;
    }
    /**
     * Caches the seven child views looked up once per inflated row.
     */
    class MessageInvitationAdapterViewHolder {
        ImageView avatar;
        TextView username;
        TextView time;
        TextView content;
        TextView subContent;
        TextView hospitalName;
        ImageView userTypeIcon;
    }
}
