/*
 * Binds a list of TTUser entries to rows that show an avatar, nickname, introduction, fan count,
 * identity badge and a follow toggle. getView reuses rows through a holder stored in the view tag,
 * and hides the toggle on the signed-in user's own row. A tap on the toggle either opens the login
 * screen or sends one of two network requests. When a request succeeds, its handler flips the
 * entry's isAttention flag between "1" and "0", restyles the button and calls notifyDataSetChanged
 * so every row is rebound from the updated data.
 */
package com.velnonix.topline;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.CancelAttentionRequest;
import com.velnonix.request.AddAttentionRequest;
import com.velnonix.circle.AttentionCircleChangeInterface;
import com.velnonix.entity.TTUser;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.HtmlUtil;

import java.util.List;

/**
 * 推荐项的适配器
 */

public class HotRecommendItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<TTUser> ttUsers = null;
    private LayoutInflater    inflater;
    /**
     * getView sets this on every call, and the follow button's click listener reads it when
     * tapped.
     */
    private ItemViewHolder    holder = null;
    /**
     * Signed-in user's id, read again on each getView call; while it is empty, a follow tap opens
     * the login screen instead of sending a request.
     */
    private String            userId;
    private UserPrefs         sharePre;
    private AttentionCircleChangeInterface aChangeInterface;

    public HotRecommendItemAdapter(Context mContext, List<TTUser> ttUsers) {
        this.mContext = mContext;
        this.ttUsers = ttUsers;
        inflater = LayoutInflater.from(mContext);
        sharePre = new UserPrefs(mContext);
    }

    /**
     * Replaces the backing list by reference and redraws; the list passed in is what every later
     * getView and request callback indexes.
     */
    public void refresh(List<TTUser> ttUsers) {
        this.ttUsers = ttUsers;
        this.notifyDataSetChanged();
    }

    public void setTTUserChange(AttentionCircleChangeInterface aChangeInterface) {
        this.aChangeInterface = aChangeInterface;
    }

    @Override
    public int getCount() {
        return ttUsers.size() == 0 ? 0 : ttUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return ttUsers == null ? null : ttUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // holder from the tag, so every branch below must reset each view it changes.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.adapter_hot_recommend_item_layout, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.identityIcon = (ImageView) convertView.findViewById(R.id.iv_hot_item_iden);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_content);
            holder.introduction = (TextView) convertView.findViewById(R.id.tv_introduction);
            holder.attention = (TextView) convertView.findViewById(R.id.tv_attention);
            holder.fansNumber = (TextView) convertView.findViewById(R.id.tv_fans_number);
            convertView.setTag(holder);
        }
        else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        final TTUser user = ttUsers.get(position);
        if (user != null) {
            userId = sharePre.getUserId();
            // Hides the follow button on the signed-in user's own row; an empty id means nobody is
            // signed in, so every row keeps its button.
            if (!userId.equals("") && user.getUserId().equals(userId)) {
                holder.attention.setVisibility(View.GONE);
            }
            else {
                holder.attention.setVisibility(View.VISIBLE);
                // "1" marks a followed user, shown as gray "已关注"; any other value shows a dark
                // "+关注".
                if (user.getIsAttention().equals("1")) {
                    holder.attention.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    holder.attention.setText("已关注");
                }
                else {
                    holder.attention.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                    holder.attention.setText("+关注");
                }
            }

            // Type "11" gets the identify badge and "12" the doctor badge; any other type clears
            // the image so a recycled row does not keep an earlier badge.
            if (user.getUserType().equals("11")) {
                holder.identityIcon.setImageResource(R.drawable.icon_topline_identify);
            }
            else if (user.getUserType().equals("12")) {//职称:医生
                holder.identityIcon.setImageResource(R.drawable.icon_topline_doctor_identify);
            }
            else {
                holder.identityIcon.setImageDrawable(null);
            }
            // A new listener is attached on each bind and captures this row's user; the tap
            // re-reads isAttention, so it unfollows or follows based on the flag at tap time.
            holder.attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(userId)) {
                        if (user.getIsAttention().equals("1")) {
                            cancelAttentionCircleByUserId(holder, position, user.getUserId());
                        }
                        else {//未关注时添加关注
                            addAttentionCircleByUserId(holder, position, user.getUserId());
                        }
                    }
                    else {
                        // Not signed in: opens the login screen with the extra "last" set to 5.
                        Intent    intent = new Intent(mContext, LoginSelectActivity.class);
                        intent.putExtra("last", 5);
                        mContext.startActivity(intent);
                    }
                }
            });
            ImageLoader.displayImage(user.getUserFace(), holder.avatar, R.color.default_pic);
            holder.nickname.setText(user.getNickName());
            holder.introduction.setText(user.getAuthIntro());
            // Puts the fan count into the fans_number string resource and renders the result as
            // HTML.
            holder.fansNumber.setText(HtmlUtil.fromHtml(mContext.getString(R.string.fans_number, user.getCountUserFans())));
        }
        return convertView;
    }

    /**
     * Child views of one row, found once at inflation and kept in that row's tag.
     */
    private class ItemViewHolder {
        ImageView avatar;
        ImageView identityIcon;
        TextView  nickname;
        TextView  introduction;
        TextView  attention;
        TextView  fansNumber;
    }

    /**
     * 添加关注
     *
     * @param fUserId 关注对象的userid
     */
    private void addAttentionCircleByUserId(final ItemViewHolder holder, final int position, final String fUserId) {
        // The follow request carries the signed-in id and name from the "com.velnonix.infor"
        // preferences, the value "1" and the id of the user to follow.
        String                 userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        String                 userName = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserName", "");
        AddAttentionRequest addAttentionRequest = new AddAttentionRequest(mContext, userId, userName, "1", fUserId);
        // Fetched before sending, so the callback updates this object rather than whatever sits at
        // the same position when the reply arrives.
        final TTUser target = ttUsers.get(position);
        addAttentionRequest.sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> data) {
                // Only a non-null reply counts as success: the flag becomes "1", the button turns
                // gray, and notifyDataSetChanged rebinds all rows from the data.
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                    target.setIsAttention("1");
                    holder.attention.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    holder.attention.setText("已关注");
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> data) {
                // A failure only shows the server message, and only when data is non-null; the
                // flag and button stay as they were.
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                }
            }
        });

    }

    /**
     * 取消关注
     * <p>
     * 按照对象的userId
     */
    private void cancelAttentionCircleByUserId(final ItemViewHolder holder, final int position, String fUserId) {
        String                  userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        // Mirrors the follow request, but sends no user name.
        CancelAttentionRequest attentionRequest = new CancelAttentionRequest(mContext, userId, "1", fUserId);
        final TTUser target = ttUsers.get(position);
        attentionRequest.sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> data) {
                // On a non-null reply the flag becomes "0" and the button goes back to the dark
                // "+关注" before the rows are rebound.
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                    target.setIsAttention("0");
                    holder.attention.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                    holder.attention.setText("+关注");
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> data) {
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                }
            }
        });
    }
}
