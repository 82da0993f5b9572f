/*
 * Fills featured-doctor rows through the shared LvCommonAdapter. The constructor gives it the item
 * layout and the list, and convert binds one WellDOrH to the views that CommonViewHolder looks up.
 * The appointment button checks the stored UserId at tap time. A logged-out user is sent to the
 * login screen. A logged-in user goes to BookingDoctorActivity with the doctor's name and id.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velnonix.adapter.lvadapter.LvCommonAdapter;
import com.velnonix.adapter.lvadapter.CommonViewHolder;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.doctor.BookingDoctorActivity;
import com.velnonix.entity.WellDOrH;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.view.UpRoundImageView;

import java.util.List;

public class FomousDocAdapter extends LvCommonAdapter<WellDOrH> {

	public FomousDocAdapter(Context context, List<WellDOrH> lsDoctor) {
		super(context, R.layout.item_fomous_doc, lsDoctor);
	}

	/**
	 * The doctor is final so the click listener can capture it. Each call sets a new listener, so
	 * a reused row books the doctor it currently shows.
	 */
	@Override
	protected void convert(CommonViewHolder holder, final WellDOrH doctor,
			int position) {
		UpRoundImageView iv_userface = (UpRoundImageView) holder.getView(R.id.iv_d_userface);
		TextView tv_appointment = (TextView) holder.getView(R.id.tv_d_appointment);
		TextView tv_doctor_name = (TextView) holder.getView(R.id.tv_doctor_name);
		TextView tv_jobtitle = (TextView) holder.getView(R.id.tv_jobtitle);
		TextView tv_hospital_name = (TextView) holder.getView(R.id.tv_hospital_name);
		TextView tv_appointment_count = (TextView) holder
				.getView(R.id.tv_appointment);
		TextView tv_interrogation_count = (TextView) 
				holder.getView(R.id.tv_interrogation);
		TextView tv_praise = (TextView) holder.getView(R.id.tv_praise);
		ImageLoader.displayImage(doctor.getPhoto(), iv_userface, R.color.default_pic);
		// A fixed rounded background is set behind the photo on every bind.
		iv_userface.setBackgroundResource(R.drawable.famous_label_corners_bg);
		tv_doctor_name.setText(doctor.getDoctorName());
		tv_jobtitle.setText(doctor.getJobTitle());
		tv_hospital_name.setText(doctor.getHospitalName());
		tv_appointment_count.setText(doctor.getReservationNumber());
		tv_interrogation_count.setText(doctor.getInterrogationNumber());
		tv_appointment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id is read when the button is tapped, not when the row is bound, so a login
				// made after the list was drawn is noticed.
				String myUserId = (String) PreferenceUtil.get(mContext,
						"com.velnonix.infor", "UserId", "");
				if (TextUtils.isEmpty(myUserId)) {
					Intent intent=new Intent(FomousDocAdapter.this.mContext,LoginSelectActivity.class);
					// Passes "last" with the value 5 to the login screen, just as the other
					// adapters do.
					intent.putExtra("last", 5);
					mContext.startActivity(intent);
				}else {
					Intent intent=new Intent(FomousDocAdapter.this.mContext, BookingDoctorActivity.class);
					intent.putExtra("doctorName", doctor.getDoctorName());
					intent.putExtra("doctorId", doctor.getDoctorId());
					mContext.startActivity(intent);
				}
				
			}
		});
	}

}
