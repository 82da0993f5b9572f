/*
 * Binds each WellDOrH record in the given list to a row of item_fomous_doctor_layout, reusing row
 * views through a holder kept in the view tag. A row shows the avatar, name, job title, intro and
 * two formatted counts. It also picks an identity badge from the user type and colours the
 * appointment button by online status. Tapping that button reads the stored UserId from
 * preferences: with none it opens the login selection screen, otherwise it starts a chat through
 * IMManager and ChatLauncher. getItem returns null and getItemId returns 0, so callers reach
 * records through their own list.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennenor.ChatLauncher;
import com.zennenor.IMManager;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.WellDOrH;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.HtmlUtil;
import com.velnonix.util.ImageLoader;

import java.util.List;

/**
 * 专家列表适配器
 */
public class FomousDoctorSearchAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so changes the caller makes to this list show once notifyDataSetChanged
     * is called.
     */
    private List<WellDOrH> datas;

    public FomousDoctorSearchAdapter(Context mContext, List<WellDOrH> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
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
        DoctorSearchHolder holder;
        // Only a fresh inflate looks up child views; a recycled row reuses the holder from its
        // tag, so every field below must be set again on each bind or it keeps values from an
        // earlier row.
        if (convertView == null) {
            holder = new DoctorSearchHolder();
            convertView = View.inflate(mContext, R.layout.item_fomous_doctor_layout, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_d_userface);
            holder.identityIcon = (ImageView) convertView.findViewById(R.id.iv_hot_item_iden);
            holder.appointmentButton = (TextView) convertView.findViewById(R.id.tv_d_appointment);
            holder.doctorName = (TextView) convertView.findViewById(R.id.tv_doctor_name);
            holder.jobTitle = (TextView) convertView.findViewById(R.id.tv_jobtitle);
            holder.authInfo = (TextView) convertView.findViewById(R.id.tv_authinfo);
            holder.appointmentCount = (TextView) convertView.findViewById(R.id.tv_appointment);
            holder.interrogationCount = (TextView) convertView.findViewById(R.id.tv_interrogation);
            convertView.setTag(holder);
        } else {
            holder = (DoctorSearchHolder) convertView.getTag();
        }

        final WellDOrH item = datas.get(position);
        if (item != null) {
            // Types "11" and "12" each get a badge; any other value clears the image so a recycled
            // row does not keep an old badge. getUserType must not be null, since equals is called
            // on it.
            if (item.getUserType().equals("11")) {
                holder.identityIcon.setImageResource(R.drawable.icon_topline_identify);
            } else if (item.getUserType().equals("12")) {
                holder.identityIcon.setImageResource(R.drawable.icon_topline_doctor_identify);
            } else {
                holder.identityIcon.setImageDrawable(null);
            }

            ImageLoader.displayAvatar(item.getUserFace(), holder.avatar, R.drawable.default_avatar);
            holder.doctorName.setText(item.getNickName());
            holder.jobTitle.setText(item.getJobTitle());
            holder.authInfo.setText(item.getAuthIntro());
            // The count fills the format argument of the appointment_count string, and the filled
            // string goes through HtmlUtil.formatHtml instead of being set as plain text.
            holder.appointmentCount.setText(HtmlUtil.formatHtml(mContext.getResources().getString(R.string.appointment_count, item.getReservationNumber())));
            holder.interrogationCount.setText(HtmlUtil.formatHtml(mContext.getResources().getString(R.string.interrogation_count, item.getInterrogationNumber())));

            // Only the exact value "1" gets the coloured background; anything else, such as "0" or
            // an empty string, gets the gray one. The listener below is set in both cases, so
            // offline rows still respond to taps.
            if (item.getIsOnLine().equals("1")) {
                holder.appointmentButton.setBackgroundResource(R.drawable.famous_item_part_corners_bg);
            } else {
                holder.appointmentButton.setBackgroundResource(R.drawable.famous_item_part_corners_gray_bg);
            }

            // A new listener replaces the one from any earlier bind of this recycled row, and it
            // captures the final item, so a tap acts on the record shown now.
            holder.appointmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = (String) PreferenceUtil.get(mContext,
                            "com.velnonix.infor", "UserId", "");
                    // An empty or absent UserId counts as not logged in; the login screen gets the
                    // extra "last" with value 5.
                    if (TextUtils.isEmpty(userId)) {
                        Intent intent = new Intent(mContext, LoginSelectActivity.class);
                        intent.putExtra("last", 5);
                        mContext.startActivity(intent);
                    } else {
                        // With a non-empty getSystemKeFuAccount, the logged-in user and the
                        // doctor's user id are bound first, and then a chat opens with that
                        // account under the doctor's nickname. Otherwise the chat opens with the
                        // doctor's user id, and if both are empty the tap does nothing.
                        if (!TextUtils.isEmpty(item.getSystemKeFuAccount())) {
                            IMManager.getInstance().bindChatUsers(mContext,userId,item.getUserId());
                            ChatLauncher.getInstance().startChatWithUserInfo(mContext, item.getSystemKeFuAccount(),item.getNickName());
                        } else if (!TextUtils.isEmpty(item.getUserId())){
                            ChatLauncher.getInstance().openChatAfterLogin(mContext, item.getUserId());
                        }
                    }
                }
            });
        }

        return convertView;
    }
    /**
     * Caches one row's child views so findViewById runs once per inflated view.
     */
    class DoctorSearchHolder {
        ImageView avatar;
        ImageView identityIcon;
        TextView appointmentButton;
        TextView doctorName;
        TextView jobTitle;
        TextView authInfo;
        TextView appointmentCount;
        TextView interrogationCount;
    }
}
