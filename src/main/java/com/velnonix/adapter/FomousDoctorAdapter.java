/*
 * Binds featured-doctor rows through LvCommonAdapter using a second item layout. convert fills an
 * identity icon, photo, name, job title and auth intro, plus appointment and consultation counts
 * formatted through string resources and parsed as HTML. The online flag picks the button
 * background. Tapping the button needs a stored UserId. Without one it opens login, and with one
 * it opens a chat with the doctor's user id.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennenor.ChatLauncher;
import com.velnonix.adapter.lvadapter.LvCommonAdapter;
import com.velnonix.adapter.lvadapter.CommonViewHolder;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.WellDOrH;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.HtmlUtil;

import java.util.List;

public class FomousDoctorAdapter extends LvCommonAdapter<WellDOrH> {

	public FomousDoctorAdapter(Context context, List<WellDOrH> lsDoctor) {
		super(context, R.layout.item_fomous_doc_layout, lsDoctor);
	}

	@Override
	protected void convert(CommonViewHolder holder, final WellDOrH doctor,
			int position) {
		ImageView iv_userface = (ImageView) holder.getView(R.id.iv_d_userface);
		ImageView iv_hot_item_iden = (ImageView) holder.getView(R.id.iv_hot_item_iden);
		TextView tv_appointment = (TextView) holder.getView(R.id.tv_d_appointment);
		TextView tv_doctor_name = (TextView) holder.getView(R.id.tv_doctor_name);
		TextView tv_jobtitle = (TextView) holder.getView(R.id.tv_jobtitle);
		TextView tv_authinfo = (TextView) holder.getView(R.id.tv_authinfo);
		TextView tv_appointment_count = (TextView) holder
				.getView(R.id.tv_appointment);
		TextView tv_interrogation_count = (TextView) 
				holder.getView(R.id.tv_interrogation);
		 // Type "11" and "12" each get their own identity icon. Any other type clears the
		 // drawable, so a reused row shows no icon from an earlier doctor. getUserType must be
		 // non-null.
		 if (doctor.getUserType().equals("11")) {
			 iv_hot_item_iden.setImageResource(R.drawable.icon_topline_identify);
		 }else if (doctor.getUserType().equals("12")) {
			 iv_hot_item_iden.setImageResource(R.drawable.icon_topline_doctor_identify);
		 }else {
			 iv_hot_item_iden.setImageDrawable(null);
		 }
		ImageLoader.displayPhoto(doctor.getPhoto(), iv_userface, R.drawable.default_avatar);
		tv_doctor_name.setText(doctor.getDoctorName());
		tv_jobtitle.setText(doctor.getJobTitle());
		tv_authinfo.setText(doctor.getAuthIntro());
		// The count is put into the appointment_count resource first, then the result is parsed as
		// HTML, so any markup in the resource styles the number.
		tv_appointment_count.setText(HtmlUtil.fromHtml(mContext.getResources().getString(R.string.appointment_count, doctor.getReservationNumber())));
		tv_interrogation_count.setText(HtmlUtil.fromHtml(mContext.getResources().getString(R.string.interrogation_count, doctor.getInterrogationNumber())));
		// An isOnLine value of exactly "1" gives the active background, and any other value gives
		// the grey one. The button stays clickable either way.
		if (doctor.getIsOnLine().equals("1")) {
			tv_appointment.setBackgroundResource(R.drawable.famous_item_part_corners_bg);
		}else {
			tv_appointment.setBackgroundResource(R.drawable.famous_item_part_corners_gray_bg);
		}
		tv_appointment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String myUserId = (String) PreferenceUtil.get(mContext,
						"com.velnonix.infor", "UserId", "");
				if (TextUtils.isEmpty(myUserId)) {
					Intent intent=new Intent(FomousDoctorAdapter.this.mContext,LoginSelectActivity.class);
					intent.putExtra("last", 5);
					mContext.startActivity(intent);
				}else {
					// An empty doctor user id makes the tap do nothing for a logged-in user.
					if (!TextUtils.isEmpty(doctor.getUserId())) {
						ChatLauncher.getInstance().openChatAfterLogin(mContext, doctor.getUserId());
					}

				}
				
			}
		});
	}

}
