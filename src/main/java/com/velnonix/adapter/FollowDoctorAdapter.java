/*
 * Turns a list of Doctor entries into list-view rows. When a row is first created, getView
 * inflates the item layout, looks up its child views once and stores them in a DoctorViewHolder
 * tag. When a row is reused, it takes that holder back from the tag. It then fills the row from
 * the doctor at that position.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.Doctor;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class FollowDoctorAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The list is kept by reference. getCount and getView read it directly, so the caller must
	 * call notifyDataSetChanged after changing it.
	 */
	private List<Doctor> doctors;

	public FollowDoctorAdapter(Context context, List<Doctor> doctors) {
		this.mContext = context;
		this.doctors = doctors;
	}

	@Override
	public int getCount() {
		return doctors.size();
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
		DoctorViewHolder viewHolder = null;
		// A null convertView means there is no row to reuse, so the layout is inflated and the
		// holder is attached as its tag.
		if (convertView == null) {
			viewHolder = new DoctorViewHolder();
			convertView = View
					.inflate(mContext, R.layout.activity_doctor_item_layout, null);

			viewHolder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_team_userface);
			viewHolder.doctorName = (TextView) convertView
					.findViewById(R.id.tv_hospital_doctor_name);
			viewHolder.hospitalName = (TextView) convertView
					.findViewById(R.id.tv_hospital_team_name);
			viewHolder.project = (TextView) convertView
					.findViewById(R.id.tv_hospital_project);
			viewHolder.jobTitle = (TextView) convertView
					.findViewById(R.id.tv_hospital_jobtitle);
			viewHolder.authIcon = (ImageView) convertView
					.findViewById(R.id.iv_authentication);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DoctorViewHolder) convertView.getTag();
		}
		Doctor doctor = doctors.get(position);
		ImageLoader.displayImage(doctor.getPhoto(), viewHolder.avatar,
				R.color.default_pic);
		viewHolder.doctorName.setText(doctor.getDoctorName());
		viewHolder.hospitalName.setText(doctor.getHospitalName());
		// A null or empty project hides the line. Otherwise the line is made visible again,
		// because a reused row may still be GONE from an earlier doctor.
		if (TextUtils.isEmpty(doctor.getDoctorProject())) {
			viewHolder.project.setVisibility(View.GONE);
		} else {
			viewHolder.project.setVisibility(View.VISIBLE);
			viewHolder.project.setText(mContext.getString(
					R.string.hospital_doctor_project, doctor.getDoctorProject()));
		}
		// The badge shows for credit level 3 or higher, so level 3 shows it and level 2 hides it.
		// Both branches set the visibility, so a reused row never keeps the old state.
		if (doctor.getCreditLevel() >= 3) {
			viewHolder.authIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.authIcon.setVisibility(View.GONE);
		}
		viewHolder.jobTitle.setText(doctor.getJobTitle());

		return convertView;
	}

	class DoctorViewHolder {
		ImageView avatar;
		ImageView authIcon;
		TextView doctorName;
		TextView hospitalName;
		TextView project;
		TextView jobTitle;
	}

}
