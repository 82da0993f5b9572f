/*
 * Binds a grid of InviteItem users, each cell showing an avatar, a nickname, an identity badge
 * picked from the user type, and an invite button for the post whose id was given to the
 * constructor. A tap on the button first checks the network state and the fast-click guard, then
 * calls addInviteByUserId. That method sends an AddInviteRequest from the stored user id. On
 * success the invited user id is added to invitedUserIds, a set kept across setData calls, so
 * getView draws that user as invited even while the item's own isInvite flag is not "1".
 */
package com.velnonix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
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

public class GvMyAttentionAdapter extends BaseAdapter {

    private Context mContext;
    private List<InviteItem> inviteItems;
    private String postId;
    /**
     * Holds the user ids invited successfully during this adapter's life. Nothing clears it, so
     * users stay shown as invited after setData replaces the list.
     */
    private Set<String> invitedUserIds = new HashSet<String>();

    public GvMyAttentionAdapter(Context context, List<InviteItem> inviteItems, String postId) {

        mContext = context;
        this.inviteItems = inviteItems;
        this.postId = postId;
    }

    /**
     * Keeps a reference to the new list rather than a copy, then asks the grid to rebind every
     * visible cell.
     */
    public void setData(List<InviteItem> inviteItems) {
        this.inviteItems = inviteItems;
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

        MyAttentionViewHolder holder = null;
        if (convertView == null) {
            holder = new MyAttentionViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_myattention_gv_layout, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_hot_item);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_hot_item);
            holder.inviteView = (TextView) convertView.findViewById(R.id.tv_invite);
            holder.identityIcon = (ImageView) convertView.findViewById(R.id.iv_hot_item_iden);
            // Stores the layout's original button background. A recycled cell that was switched to
            // the grey invited background gets it back when it is rebound to a user who is not
            // invited.
            holder.defaultBackground = holder.inviteView.getBackground();

            convertView.setTag(holder);
        } else {
            holder = (MyAttentionViewHolder) convertView.getTag();
        }

        final InviteItem item = inviteItems.get(position);
        holder.nickname.setText(item.getNickName());
        ImageDisplayUtil.displayAvatar(item.getUserFace(), holder.avatar, R.drawable.default_avatar);

        // getUserType() and getIsInvite() must not return null, because equals is called on the
        // returned value.
        if (item.getUserType().equals("11")) {
            holder.identityIcon.setImageResource(R.drawable.icon_topline_identify_26);
        } else if (item.getUserType().equals("12")) { //医生
            holder.identityIcon.setImageResource(R.drawable.icon_topline_doctor_identify_26);
        } else {
            holder.identityIcon.setImageDrawable(null);
        }

        // Tags the button with the bound user id, so the request callback can tell whether this
        // recycled cell still shows the user who was invited.
        holder.inviteView.setTag(item.getUserId());
        // A user counts as invited when the server flag is "1" or when an invite already succeeded
        // in this adapter. The button is then disabled so it cannot send again.
        if (item.getIsInvite().equals("1") || invitedUserIds.contains(item.getUserId())) { //1 是被邀请
            holder.inviteView.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            holder.inviteView.setEnabled(false);
            holder.inviteView.setText("被邀请");
        } else {
            holder.inviteView.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            holder.inviteView.setBackgroundDrawable(holder.defaultBackground);
            holder.inviteView.setEnabled(true);
            holder.inviteView.setText("+邀请");
        }


        // The anonymous listener needs a final copy of the holder. A new listener is set on every
        // bind, so it always refers to the item bound last.
        final MyAttentionViewHolder viewHolder = holder;
        holder.inviteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A currentType of NONE is treated as offline. The user only gets a toast and no
                // request is sent.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, "无法连接到网络，请检查网络！");
                } else if (!ClickUtil.isFastClick()) {
                    // postId must be a decimal integer string, or Integer.parseInt throws
                    // NumberFormatException inside the click handler, where nothing catches it.
                    int postIdValue = Integer.parseInt(postId);
                    addInviteByUserId(viewHolder, postIdValue, item.getUserId(), item.getUserType());
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the child views of one cell. It is stored as the convertView tag, so recycled cells
     * skip findViewById.
     */
    class MyAttentionViewHolder {
        private ImageView avatar;
        private TextView nickname;
        private ImageView identityIcon;
        private TextView inviteView;
        private Drawable defaultBackground;
    }


    /**
     * Sends an invite for postId from the stored user (UserId in "com.velnonix.infor", "" if absent)
     * to userId.
     */
    private void addInviteByUserId(final MyAttentionViewHolder viewHolder, int postId, final String userId, String uType) {

        String InviteUserId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        new AddInviteRequest(mContext, InviteUserId, postId, userId, uType).sendRequst(new JRequestListener<Forum>() {
            @Override
            public void onRequSuccess(ReturnData<Forum> data) {
                // Records the user as invited, so the next bind draws the button as invited, and
                // switches the button in place if the cell is still bound to that user.
                if (data != null) {
                    invitedUserIds.add(userId);
                    if (userId.equals(viewHolder.inviteView.getTag())) {
                    viewHolder.inviteView.setText("被邀请");
                    viewHolder.inviteView.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    viewHolder.inviteView.setBackgroundResource(R.drawable.circle_tv_grey_bg);
                    viewHolder.inviteView.setEnabled(false);
                    }
                    ToastUtil.show(mContext, "邀请发送成功");
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Forum> data) {
                // The response message is shown when the failure carries response data. Otherwise
                // a network message is shown.
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                } else {
                    ToastUtil.show(mContext, "无法连接到网络，请检查网络！");
                }
            }
        });
    }


}
