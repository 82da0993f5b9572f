/*
 * A plain BaseAdapter for featured doctors that caches each row's views in a DoctorListViewHolder
 * tag. For each non-null WellDOrH, getView sets the identity icon, avatar, nickname, job title,
 * auth intro, and HTML-formatted appointment and consultation counts. It also picks the button
 * background from the online flag. A tap needs a stored UserId. With one, chat goes through the
 * doctor's support account if set, or else through the doctor's user id.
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
import com.velnonix.util.ImageLoader;
import com.velnonix.util.HtmlUtil;

import java.util.List;

public class FomousDoctorNewAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Held by reference, so the caller's changes show after notifyDataSetChanged.
	 */
	private List<WellDOrH> datas;
	
	public FomousDoctorNewAdapter(Context context,List<WellDOrH> data) {
		this.mContext=context;
		this.datas=data;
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
		DoctorListViewHolder viewHolder=null;
		// Inflates and resolves the eight child views only for a new row. A reused row gets them
		// from its tag.
		if (convertView==null) {
			viewHolder=new DoctorListViewHolder();
			convertView=View.inflate(mContext, R.layout.item_fomous_doctor_layout, null);
			viewHolder.avatar=(ImageView) convertView.findViewById(R.id.iv_d_userface);
			viewHolder.identIcon=(ImageView) convertView.findViewById(R.id.iv_hot_item_iden);
			viewHolder.appointmentButton=(TextView) convertView.findViewById(R.id.tv_d_appointment);
			viewHolder.doctorName=(TextView) convertView.findViewById(R.id.tv_doctor_name);
			viewHolder.jobTitle=(TextView) convertView.findViewById(R.id.tv_jobtitle);
			viewHolder.authInfo=(TextView) convertView.findViewById(R.id.tv_authinfo);
			viewHolder.appointmentCount=(TextView) convertView.findViewById(R.id.tv_appointment);
			viewHolder.interrogationCount=(TextView) convertView.findViewById(R.id.tv_interrogation);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(DoctorListViewHolder) convertView.getTag();
		}
		final WellDOrH doctor=datas.get(position);
		// A null entry skips all binding and the click listener, so the row keeps whatever it
		// showed before and gets no new listener.
		if (doctor!=null) {
			// The codes "11" and "12" choose distinct icons, and every other code clears the image
			// so a reused row does not keep an old one.
			if (doctor.getUserType().equals("11")) {
				viewHolder.identIcon.setImageResource(R.drawable.icon_topline_identify);
			}else if (doctor.getUserType().equals("12")) {
				viewHolder.identIcon.setImageResource(R.drawable.icon_topline_doctor_identify);
			}else {
				viewHolder.identIcon.setImageDrawable(null);
			}
			ImageLoader.displayAvatar(doctor.getPhoto(), viewHolder.avatar, R.drawable.default_avatar);
			// Here the nickname is shown in place of getDoctorName, and the same nickname is
			// passed as the chat title below.
			viewHolder.doctorName.setText(doctor.getNickName());
			viewHolder.jobTitle.setText(doctor.getJobTitle());
			viewHolder.authInfo.setText(doctor.getAuthIntro());
			viewHolder.appointmentCount.setText(HtmlUtil.fromHtml(mContext.getResources().getString(R.string.appointment_count, doctor.getReservationNumber())));
			viewHolder.interrogationCount.setText(HtmlUtil.fromHtml(mContext.getResources().getString(R.string.interrogation_count, doctor.getInterrogationNumber())));
			// Only the exact string "1" counts as online for choosing the background. getIsOnLine
			// must not return null.
			if (doctor.getIsOnLine().equals("1")) {
				viewHolder.appointmentButton.setBackgroundResource(R.drawable.famous_item_part_corners_bg);
			}else {
				viewHolder.appointmentButton.setBackgroundResource(R.drawable.famous_item_part_corners_gray_bg);
			}
			viewHolder.appointmentButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reading the id at tap time means a login made while the list is open counts
					// on the next tap.
					String myUserId = (String) PreferenceUtil.get(mContext,
							"com.velnonix.infor", "UserId", "");
					if (TextUtils.isEmpty(myUserId)) {
						Intent intent=new Intent(FomousDoctorNewAdapter.this.mContext,LoginSelectActivity.class);
						intent.putExtra("last", 5);
						mContext.startActivity(intent);
					}else {
						// A non-empty support account takes priority. The current user and the
						// doctor's user id are bound with IMManager first, then chat opens on the
						// support account under the nickname. Otherwise the doctor's own user id
						// is used. If both are empty, nothing happens.
						if (!TextUtils.isEmpty(doctor.getSystemKeFuAccount())) {
							IMManager.getInstance().bindChatUsers(mContext, myUserId,doctor.getUserId());
							ChatLauncher.getInstance().startChatWithUserInfo(mContext, doctor.getSystemKeFuAccount(), doctor.getNickName());
						}else if (!TextUtils.isEmpty(doctor.getUserId())) {
							ChatLauncher.getInstance().openChatAfterLogin(mContext, doctor.getUserId());
						}

					}
					
				}
			});
		}

		return convertView;
	}
	
	/**
	 * Holds the row's child views, found once per inflated row and kept as the row's tag.
	 */
	class DoctorListViewHolder{
		ImageView avatar;
		ImageView identIcon;
		TextView appointmentButton;
		TextView doctorName;
		TextView jobTitle;
		TextView authInfo;
		TextView appointmentCount;
		TextView interrogationCount;
	}

}
