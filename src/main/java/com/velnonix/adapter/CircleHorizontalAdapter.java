/*
 * Gives a list one view per Circle, showing its big image and label name. getView inflates
 * fragment_circle_horizontal_list only for new views and keeps the child views in a holder stored
 * as the view's tag, so recycled views skip findViewById. setData swaps in a new list and
 * refreshes.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.Circle;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageUtil;

import java.util.List;

public class CircleHorizontalAdapter extends BaseAdapter {
	private List<Circle> circles;
	private Context mContext;

	public CircleHorizontalAdapter(Context context, List<Circle> listBean) {
		mContext = context;
		circles = listBean;
	}

	/**
	 * The list is stored as given and must not be null, since getCount calls size() on it.
	 */
	public void setData(List<Circle> listBean) {
		circles = listBean;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return circles.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleHorizontalViewHolder holder = null;
		if (convertView == null) {
			holder = new CircleHorizontalViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout
					.fragment_circle_horizontal_list, null);
			holder.circleImage = (ImageView) convertView.findViewById(R.id.iv_circle);
			holder.circleName = (TextView) convertView.findViewById(R.id.tv_circle);
			holder.lineView = convertView.findViewById(R.id.line_circle);
			convertView.setTag(holder);
		} else {
			holder = (CircleHorizontalViewHolder) convertView.getTag();
		}
		// The image and name are set on every call, so a recycled view never keeps the previous
		// circle's content.
		Circle circle = circles.get(position);
		ImageUtil.loadImage(circle.getBigImgUrl(), holder.circleImage, R.color.default_pic);
		holder.circleName.setText(circle.getLableName());
		return convertView;
	}

	private static class CircleHorizontalViewHolder {
		private ImageView circleImage;
		private TextView circleName;
		private View lineView;
	}
}
