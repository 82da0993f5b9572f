/*
 * Fills each item_fomous_hos row from a WellDOrH hospital record through LvCommonAdapter, whose
 * convert is called per position with a CommonViewHolder and which supplies mContext. A row shows
 * the picture, rating, name, hospital type and three counts. Its appointment view routes to the
 * login selection screen when no UserId is stored, or to BookingHospitalActivity with the
 * hospital's name and id.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velnonix.adapter.lvadapter.CommonViewHolder;
import com.velnonix.adapter.lvadapter.LvCommonAdapter;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.doctor.BookingHospitalActivity;
import com.velnonix.entity.WellDOrH;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.view.UpRoundImageView;

import java.util.List;

public class FomousHosAdapter extends LvCommonAdapter<WellDOrH> {

	public FomousHosAdapter(Context context, List<WellDOrH> datas) {
		super(context, R.layout.item_fomous_hos, datas);
	}

	@Override
	protected void convert(CommonViewHolder helper, final WellDOrH item, int position) {
		final UpRoundImageView profile = (UpRoundImageView) helper.getView(R.id.iv_h_userface);
		TextView userName = (TextView) helper.getView(R.id.tv_h_name);
		TextView hospitalType = (TextView) helper.getView(R.id.tv_hospital_type);
		RatingBar evaluation = (RatingBar) helper.getView(R.id.rb_hospital_evaluation);
		TextView appointment = (TextView) helper.getView(R.id.tv_h_appointment);
		TextView doctorTeam = (TextView) helper.getView(R.id.tv_doctor_team);
		TextView recommendProject = (TextView) helper.getView(R.id.tv_recomend_project);
		TextView userCase = (TextView) helper.getView(R.id.tv_user_case);
		ImageLoader.displayImage(item.getHospitalPicture(), profile, R.color.default_pic);
		evaluation.setRating(item.getCommentScore());
		/*
		 * 1表示公立医院，2表示民营医院
		 */
		if (item.getCreditLevel() % 2 == 0) {
			// Parity decides the label, so levels beyond 1 and 2 still get one: even values such
			// as 2 or 4 read as private, and odd values such as 1 or 3 as public.
			hospitalType.setText("民营医院");
		} else {
			hospitalType.setText("公立医院");
		}
		userName.setText(item.getHospitalName());
		doctorTeam.setText(item.getDoctorCount());
		recommendProject.setText(item.getRecommendProductCount());
		userCase.setText(item.getAnLiCount());
		// A fresh listener on each bind captures the final item, so a recycled row books the
		// hospital it currently shows.
		appointment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same preference file and key as the doctor list; an empty value routes to login
				// with "last" set to 5.
				String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
				if (TextUtils.isEmpty(userId)) {
					Intent intent = new Intent(mContext, LoginSelectActivity.class);
					intent.putExtra("last", 5);
					mContext.startActivity(intent);
				} else {
					// The booking screen receives both the display name and the id of the tapped
					// hospital.
					Intent intent = new Intent(mContext, BookingHospitalActivity.class);
					intent.putExtra("hospitalName", item.getHospitalName());
					intent.putExtra("hospitalId", item.getHospitalId());
					mContext.startActivity(intent);
				}
			}
		});
	}
}
