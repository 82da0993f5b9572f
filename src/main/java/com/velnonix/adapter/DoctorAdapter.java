/*
 * Renders each Doctor entry as a row with avatar, name, hospital, an optional project line, job
 * title and an authentication badge. getView inflates a row only when nothing is recycled and
 * keeps the child views in a DoctorViewHolder on the view's tag. On each call it sets every view,
 * visibility included, so recycled rows never keep state from an earlier doctor.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.Doctor;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class DoctorAdapter extends BaseAdapter {
	List<Doctor> lsDoctors;
	private Context mContext;

	public DoctorAdapter(Context context, List<Doctor> doctors) {
		mContext = context;
		lsDoctors = doctors;
	}

	@Override
	public int getCount() {
		return lsDoctors.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoctorViewHolder holder = null;
		if (convertView == null) {
			holder = new DoctorViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_doctor_item_layout, null);
			holder.userFace = (ImageView) convertView.findViewById(R.id.iv_team_userface);
			holder.doctorName = (TextView) convertView.findViewById(R.id.tv_hospital_doctor_name);
			holder.hospitalName = (TextView) convertView.findViewById(R.id.tv_hospital_team_name);
			holder.project = (TextView) convertView.findViewById(R.id.tv_hospital_project);
			holder.jobTitle = (TextView) convertView.findViewById(R.id.tv_hospital_jobtitle);
			holder.authenticationIcon = (ImageView) convertView.findViewById(R.id.iv_authentication);
			convertView.setTag(holder);
		} else {
			holder = (DoctorViewHolder) convertView.getTag();
		}
		Doctor doctor = lsDoctors.get(position);
		ImageLoader.displayAvatar(doctor.getUserFace(), holder.userFace,R.drawable.default_avatar);
		holder.doctorName.setText(doctor.getDoctorName());
		holder.hospitalName.setText(doctor.getHospitalName());
		// TextUtils.isEmpty is true for both null and an empty string, so either one hides the
		// project line. Otherwise the project is shown through the hospital_doctor_project format
		// string, and the line is made visible again in case a recycled row had hidden it.
		if (TextUtils.isEmpty(doctor.getDoctorProject())) {
			holder.project.setVisibility(View.GONE);
		} else {
			holder.project.setVisibility(View.VISIBLE);
			holder.project.setText(mContext.getString(R.string.hospital_doctor_project, doctor.getDoctorProject()));
		}
		// The badge shows from credit level 3 up: level 3 or 4 shows it, and level 2 or below
		// hides it.
		if (doctor.getCreditLevel() >= 3) {
			holder.authenticationIcon.setVisibility(View.VISIBLE);
		} else {
			holder.authenticationIcon.setVisibility(View.GONE);

		}
		holder.jobTitle.setText(doctor.getJobTitle());

		return convertView;
	}

	class DoctorViewHolder {
		ImageView userFace;
		TextView doctorName;
		TextView hospitalName;
		TextView project;
		TextView jobTitle;
		ImageView authenticationIcon;
	}
}
