/*
 * Binds recommended users as InviteItem cells, each with an avatar, a nickname, an identity badge
 * and an invite button for a fixed post. A tap checks the network state and the fast-click guard,
 * then addInviteByUserId sends an AddInviteRequest from the stored user id. A successful invite
 * records the user in invitedUserIds and calls notifyDataSetChanged. The grid then rebinds, and
 * getView alone draws the invited state; the callback edits no cell directly.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.Forum;
import com.velnonix.entity.InviteItem;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.AddInviteRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageDisplayUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 推荐用户列表，可邀请用户
 */

public class GvRecommendAdapter extends BaseAdapter {

    private Context mContext;
    private List<InviteItem> inviteItems;
    private String postId;
    /**
     * Holds the users invited during this adapter's lifetime. It is kept across setData, so they
     * stay shown as invited after the list is replaced.
     */
    private Set<String> invitedUserIds = new HashSet<String>();

    public GvRecommendAdapter(Context context, List<InviteItem> hotUserBeans, String postId) {

        mContext = context;
        this.inviteItems = hotUserBeans;
        this.postId = postId;
    }

    /**
     * Swaps the list by reference and triggers a full rebind.
     */
    public void setData(List<InviteItem> hotUserBeans) {
        this.inviteItems = hotUserBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return inviteItems.size();
    }

    @Override
    public Object getItem(int position) {

        return inviteItems.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RecommendViewHolder holder = null;
        if (convertView == null) {
            holder = new RecommendViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_myattention_gv_layout, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_hot_item);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_hot_item);
            holder.inviteView = (TextView) convertView.findViewById(R.id.tv_invite);
            holder.identityIcon = (ImageView) convertView.findViewById(R.id.iv_hot_item_iden);
            // Stores the button's original background. ViewCompat.setBackground restores it when a
            // recycled cell that showed the grey invited background is bound to a user not yet
            // invited.
            holder.inviteBg = holder.inviteView.getBackground();

            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }

        final InviteItem item = inviteItems.get(position);
        holder.nickname.setText(item.getNickName());
        ImageDisplayUtil.displayAvatar(item.getUserFace(), holder.avatar, R.drawable.default_avatar);
        // getUserType and getIsInvite must not be null, since equals is called on them. Any type
        // other than "11" or "12" clears the badge.
        if (item.getUserType().equals("11")) {
            holder.identityIcon.setImageResource(R.drawable.icon_topline_identify_26);
        } else if (item.getUserType().equals("12")) { //医生
            holder.identityIcon.setImageResource(R.drawable.icon_topline_doctor_identify_26);
        } else {
            holder.identityIcon.setImageDrawable(null);
        }

        // A user counts as invited when the item flag is "1" or when this adapter already sent a
        // successful invite for that user id. Either way the button is greyed and disabled.
        if (item.getIsInvite().equals("1") || invitedUserIds.contains(item.getUserId())) { //1 是被邀请
            holder.inviteView.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            holder.inviteView.setBackgroundResource(R.drawable.circle_tv_grey_bg);
            holder.inviteView.setEnabled(false);
            holder.inviteView.setText("被邀请");
        } else {
            ViewCompat.setBackground(holder.inviteView, holder.inviteBg);
            holder.inviteView.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            holder.inviteView.setEnabled(true);
            holder.inviteView.setText("+邀请");
        }

        final RecommendViewHolder viewHolder = holder;
        holder.inviteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, "无法连接到网络，请检查网络！");
                } else if (!ClickUtil.isFastClick()) {
                    // postId must parse as an int. A non-numeric or null string makes
                    // Integer.parseInt throw inside the click handler.
                    int postIdValue = Integer.parseInt(postId);
                    addInviteByUserId(viewHolder, postIdValue, item.getUserId(), item.getUserType());
                }
            }
        });

        return convertView;
    }

    class RecommendViewHolder {

        private ImageView avatar;
        private TextView nickname;
        private ImageView identityIcon;
        private TextView inviteView;
        private Drawable inviteBg;
    }


    /**
     * 邀请用户
     */
    private void addInviteByUserId(final RecommendViewHolder viewHolder, int postId, final String userId, String uType) {

        String InviteUserId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        new AddInviteRequest(mContext, InviteUserId, postId, userId, uType).sendRequst(new JRequestListener<Forum>() {
            @Override
            public void onRequSuccess(ReturnData<Forum> data) {
                // A success with null data is ignored: no id is recorded and no toast is shown.
                if (data != null) {
                    invitedUserIds.add(userId);
                    // Rebinding the whole grid redraws whichever cell now shows this user. This
                    // avoids editing a holder that may have been recycled for someone else while
                    // the request ran.
                    notifyDataSetChanged();
                    ToastUtil.show(mContext, "邀请发送成功");
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Forum> data) {
                // A failure shows a message only when it carries response data. A failure with
                // null data shows nothing.
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                }
            }
        });
    }
}
