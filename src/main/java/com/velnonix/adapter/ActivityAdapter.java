/*
 * Binds a list of Ads records to rows of an activity list and uses the view-holder pattern so
 * inflated rows are reused. getView fills each row with a title, a state icon, a join count, a
 * start-end time range, and either one picture or a grid of pictures. setData swaps the backing
 * list but does not call notifyDataSetChanged, so the caller must do that before the list redraws.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.Ads;
import com.velnonix.shuo.R;
import com.velnonix.util.DateUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.StringUtil;

import java.util.List;

public class ActivityAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Backing list read by getCount, getItem and getView. It is kept by reference, so changes to
	 * the caller's list appear at the next redraw.
	 */
	private List<Ads> ads;

	public ActivityAdapter(Context mContext, List<Ads> ads){
		this.mContext = mContext;
		this.ads = ads;
	}
	
	public void setData(List<Ads> ads){
		this.ads = ads;
	}
	
	@Override
	public int getCount() {
		return ads.size();
	}

	@Override
	public Object getItem(int position) {
		return ads.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as its id, so an id follows the position and not the record
		// when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityViewHolder listViewHolder;
		// A new row is inflated and its child views are looked up once. The holder is stored as
		// the view's tag, so a recycled row skips findViewById.
		if (convertView == null) {
			listViewHolder = new ActivityViewHolder();
			convertView = View.inflate(mContext, R.layout.fragment_activity_item_layout, null);
			listViewHolder.titleText = (TextView) convertView.findViewById(R.id.circle_item_title);
			listViewHolder.stateImage = (ImageView) convertView.findViewById(R.id.circle_item_state);
			listViewHolder.activityTimeText = (TextView) convertView.findViewById(R.id.activity_time);
			listViewHolder.joinCountText = (TextView) convertView.findViewById(R.id.circle_item_joincount);
			listViewHolder.picImage = (ImageView) convertView.findViewById(R.id.circle_item_img);
			listViewHolder.shaderView = convertView.findViewById(R.id.shader);
			listViewHolder.picGrid = (GridView) convertView.findViewById(R.id.gv_circle_post);
			convertView.setTag(listViewHolder);
		} else {
			listViewHolder = (ActivityViewHolder) convertView.getTag();
		}
		// 获取数据绑定
		Ads ad = ads.get(position);
		listViewHolder.titleText.setText(ad.getTitle());
		// State codes "0" to "3" pick the icon. Of these four, only "3" makes the shader overlay
		// visible; the other three hide it.
		if(ad.getState().equals("0")){
			listViewHolder.stateImage.setImageResource(R.drawable.icon_circle_start);
			listViewHolder.shaderView.setVisibility(View.GONE);
		}else if(ad.getState().equals("1")){
			listViewHolder.stateImage.setImageResource(R.drawable.icon_circle_loading);
			listViewHolder.shaderView.setVisibility(View.GONE);
		}else if(ad.getState().equals("2")){
			listViewHolder.stateImage.setImageResource(R.drawable.icon_circle_pause);
			listViewHolder.shaderView.setVisibility(View.GONE);
		}else if(ad.getState().equals("3")){
			listViewHolder.stateImage.setImageResource(R.drawable.icon_circle_end);
			listViewHolder.shaderView.setVisibility(View.VISIBLE);
		}
		listViewHolder.joinCountText.setText(mContext.getResources().getString(R.string.activity_main_join_count, ad.getJoinCount()));
		// Start and end times are trimmed, parsed to a number by DateUtil.parseTime, formatted by
		// DateUtil.formatDate, joined with "-" and put into the activity_main_activity_time
		// template.
		String startTime = DateUtil.formatDate(DateUtil.parseTime(ad.getStartTime().trim()).longValue());
	    String endTime = DateUtil.formatDate(DateUtil.parseTime(ad.getEndTime().trim()).longValue());
	    listViewHolder.activityTimeText.setText(mContext.getResources().getString(R.string.activity_main_activity_time, startTime + "-" + endTime));
		// With an empty PicUrl both picture views are hidden, so a recycled row shows no pictures.
		if (!TextUtils.isEmpty(ad.getPicUrl())) {
			// PicUrl holds comma-separated URLs. Exactly one URL is shown in the single ImageView.
			// Any other count fills the grid through a GvActivityAdapter, and a new grid adapter
			// is built on each bind.
			List<String> pictures = StringUtil.split(ad.getPicUrl(), ",");
			if(pictures.size() == 1){
				listViewHolder.picImage.setVisibility(View.VISIBLE);
				listViewHolder.picGrid.setVisibility(View.GONE);
				ImageLoader.displayImage(pictures.get(0), listViewHolder.picImage, R.color.default_pic);
			}else{
				listViewHolder.picGrid.setVisibility(View.VISIBLE);
				listViewHolder.picImage.setVisibility(View.GONE);
				GvActivityAdapter picAdapter = new GvActivityAdapter(mContext, pictures);
				listViewHolder.picGrid.setAdapter(picAdapter);
			}
		} else {
			listViewHolder.picImage.setVisibility(View.GONE);
			listViewHolder.picGrid.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Caches the row's child views so getView can rebind a recycled row without looking them up
	 * again.
	 */
	class ActivityViewHolder {
		TextView titleText;
		TextView joinCountText;
		TextView activityTimeText;
		ImageView picImage;
		GridView picGrid;
		ImageView stateImage;
		View shaderView;
	}
	
}
