/*
 * Binds followed-doctor entries to rows with avatar, name, job title, hospital, specialty and an
 * authentication badge. Child views are looked up once per inflated row and kept in a holder tag
 * for reuse. The badge appears only for entries whose credit level is at least 3.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.MineFollow;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class SearchDoctorMoreAdapter extends BaseAdapter {
	private Context context;
	private List<MineFollow> comments;

	public SearchDoctorMoreAdapter(Context context, List<MineFollow> comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		// Same as returning the size; an empty list yields no rows.
		return (comments.size() > 0) ? comments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the entry, and getItemId below returns 0 for every row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoctorHolder holder = null;
		if (convertView == null) {
			holder = new DoctorHolder();
			convertView = View.inflate(context,
					R.layout.search_doctor_item_more_layout, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.job = (TextView) convertView
					.findViewById(R.id.tv_job);
			holder.hospitalName = (TextView) convertView
					.findViewById(R.id.tv_hospitalname);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_usericon);
			holder.authIcon = (ImageView) convertView
					.findViewById(R.id.iv_authentication);
			holder.goodAt = (TextView) convertView.findViewById(R.id.tv_good_at);
			convertView.setTag(holder);

		} else {
			holder = (DoctorHolder) convertView.getTag();
		}

		MineFollow followItem = comments.get(position);
		ImageLoader.loadAvatar(followItem.getUserFace(), holder.avatar,
				R.drawable.default_avatar);
		holder.name.setText(followItem.getDoctorName());
		holder.job.setText(followItem.getJobTitle());
		holder.hospitalName.setText(followItem.getHospitalName());
		// The specialty text gets a fixed label prefix before the project names.
		holder.goodAt.setText("擅长:"+followItem.getDoctorProject());
		// 信誉等级
		if (followItem.getCreditLevel() >= 3) {
			// For example level 3 or 4 shows the badge and level 2 hides it; hiding uses GONE so
			// the badge takes no space.
			holder.authIcon.setVisibility(View.VISIBLE);
		} else {
			holder.authIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class DoctorHolder {
		private TextView name;
		private TextView job;
		private TextView hospitalName;
		private TextView goodAt;
		private ImageView avatar;
		private ImageView authIcon;
	}
}
