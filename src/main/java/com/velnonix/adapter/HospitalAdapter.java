/*
 * Lists hospitals with an avatar, name, address, a star rating and two indicators drawn from the
 * credit level. The credit level's parity selects the ownership label text, and a level of 3 or
 * more shows a verification badge. Child views are looked up once per inflated view and reused
 * through a holder tag.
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

public class HospitalAdapter extends BaseAdapter {
	private Context mContext;
	List<Hospital> lsHospital;

	public HospitalAdapter(Context context, List<Hospital> lsHospital) {
		this.mContext = context;
		this.lsHospital = lsHospital;
	}

	@Override
	public int getCount() {
		return lsHospital.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Hospital, and getItemId returns 0 for every row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HospitalHolder viewHolder;
		if (convertView == null) {
			viewHolder = new HospitalHolder();
			convertView = LayoutInflater
					.from(mContext)
					.inflate(
							R.layout.activity_hospital_item_layout, null);
			viewHolder.userFace = (ImageView) convertView
					.findViewById(R.id.iv_team_userface);
			viewHolder.authentication = (ImageView)convertView.findViewById(R.id.iv_authentication);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.tv_hospital_name);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.tv_hospital_address);
			viewHolder.rating = (RatingBar) convertView
					.findViewById(R.id.rb_hospital_evaluation);
			viewHolder.type = (TextView) convertView
					.findViewById(R.id.tv_hospital_type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HospitalHolder) convertView.getTag();
		}
		Hospital h = lsHospital.get(position);
		ImageLoader.displayImage(h.getUserFace(), viewHolder.userFace, R.color.default_pic);
		viewHolder.name.setText(h.getHospitalName());
		// The parity of the credit level picks the label: an even level such as 2 shows 民营医院 and
		// an odd level such as 3 shows 公立医院.
		if(h.getCreditLevel()%2==0){
			viewHolder.type.setText("民营医院");
		}else{
			viewHolder.type.setText("公立医院");
		}
		// The address is placed into a formatted string resource rather than shown raw.
		viewHolder.address.setText(mContext.getString(R.string.hospital_address,h.getAddress()));
		// The same credit level also drives the badge. Levels 3 and 4 show it, and 2 hides it,
		// independently of the parity check above.
		if(h.getCreditLevel()>=3){
			viewHolder.authentication.setVisibility(View.VISIBLE);
		}else{
			viewHolder.authentication.setVisibility(View.GONE);
		}
		viewHolder.rating.setRating(h.getCommentScore());
		return convertView;
	}

	class HospitalHolder {
		ImageView userFace,authentication;
		TextView name,address,type;
		RatingBar rating;
	}
}
