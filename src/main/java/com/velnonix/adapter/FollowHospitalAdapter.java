/*
 * Turns a list of Hospital entries into list-view rows, reusing rows through a HospitalViewHolder
 * stored as each row's tag. For each position it shows the picture, name and address. It also sets
 * a type label and a verification badge, both chosen from the credit level, and a rating bar
 * filled from the comment score.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velnonix.entity.Hospital;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class FollowHospitalAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference, so getCount and getView always see the caller's current list.
	 */
	List<Hospital> lsHospital;

	public FollowHospitalAdapter(Context context, List<Hospital> lsHospital) {
		this.mContext = context;
		this.lsHospital = lsHospital;
	}

	@Override
	public int getCount() {
		return lsHospital.size();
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
		HospitalViewHolder viewHolder = null;
		// Inflates with a null parent and caches the child views in the holder. Later calls for a
		// reused row only read the tag back.
		if (convertView == null) {
			viewHolder = new HospitalViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_hospital_item_layout, null);

			viewHolder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_team_userface);
			viewHolder.authIcon = (ImageView) convertView
					.findViewById(R.id.iv_authentication);
			viewHolder.hospitalName = (TextView) convertView
					.findViewById(R.id.tv_hospital_name);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.tv_hospital_address);
			viewHolder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.rb_hospital_evaluation);
			viewHolder.hospitalType = (TextView) convertView
					.findViewById(R.id.tv_hospital_type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HospitalViewHolder) convertView.getTag();
		}
		Hospital hospital = lsHospital.get(position);
		ImageLoader.displayImage(hospital.getHospitalPicture(), viewHolder.avatar,
				R.color.default_pic);
		viewHolder.hospitalName.setText(hospital.getHospitalName());
		// The type label depends on the credit level's parity. Level 4 is even and shows the
		// private-hospital text, while level 3 is odd and shows the public-hospital text.
		if (hospital.getCreditLevel() % 2 == 0) {
			viewHolder.hospitalType.setText("民营医院");
		} else {
			viewHolder.hospitalType.setText("公立医院");
		}
		// The address is put into the hospital_address string resource as a format argument, not
		// set as raw text.
		viewHolder.address.setText(mContext.getString(R.string.hospital_address,
				hospital.getAddress()));
		// At credit level 3 or higher the badge is VISIBLE, and below that it is GONE. Setting it
		// both ways resets reused rows.
		if (hospital.getCreditLevel() >= 3) {
			viewHolder.authIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.authIcon.setVisibility(View.GONE);
		}
		viewHolder.ratingBar.setRating(hospital.getCommentScore());
		return convertView;
	}

	class HospitalViewHolder {
		ImageView avatar;
		ImageView authIcon;
		TextView hospitalName;
		TextView address;
		TextView hospitalType;
		RatingBar ratingBar;
	}

}
