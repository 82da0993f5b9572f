package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.CircleNew;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

/**
 * Grid of the user's circles to post in: image and name of each circle, with the chosen cell
 * marked. The first cell is chosen until setSeclection picks another.
 */
public class CirclePostAdapter extends BaseAdapter {

	private Context mContext;
	private List<CircleNew> circles;
	private int clickTemp = 0;

	public CirclePostAdapter(Context context, List<CircleNew> circles) {
		this.mContext = context;
		this.circles = circles;
	}

	/**
	 * Only stores the position; the caller redraws with notifyDataSetChanged.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public int getCount() {
		return circles.size();
	}

	@Override
	public Object getItem(int position) {
		return circles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CirclePostHolder holder;
		if (convertView == null) {
			holder = new CirclePostHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_circle_post_item_layout, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_circle_img);
			holder.name = (TextView) convertView.findViewById(R.id.tv_circle_name);
			holder.select = (ImageView) convertView.findViewById(R.id.iv_circle_select);
			convertView.setTag(holder);
		} else {
			holder = (CirclePostHolder) convertView.getTag();
		}

		CircleNew circle = circles.get(position);
		ImageLoader.displayImage(circle.getImgUrl(), holder.image, R.color.default_pic);
		holder.name.setText(circle.getCircleName());
		// Both branches are set because a recycled cell may carry the previous cell's mark.
		if (clickTemp == position) {
			holder.select.setVisibility(View.VISIBLE);
			holder.name.setTextColor(mContext.getResources().getColor(R.color.color_ff507f));
		} else {
			holder.select.setVisibility(View.GONE);
			holder.name.setTextColor(mContext.getResources().getColor(R.color.color_4e4e4e));
		}
		return convertView;
	}

	private class CirclePostHolder {
		ImageView image;
		TextView name;
		ImageView select;
	}
}
