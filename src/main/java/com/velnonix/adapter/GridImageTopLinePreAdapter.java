/*
 * Backs a fixed four-cell preview of picked photos. Photos fill the leading cells, and every cell
 * at or beyond the photo count shows the add icon, set directly with setImageResource rather than
 * through the image loader. Tapping cancel removes that index from the adapter's list. It also
 * removes that index from the static SelectPhotoActivity.hasList when that list is non-empty, then
 * redraws, so the two lists must share indices.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velnonix.shuo.R;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.DensityUtil;
import com.ixretro.localphoto.SelectPhotoActivity;
import com.ixretro.localphoto.bean.PhotoInfo;
import com.ixretro.localphoto.imageaware.ImageViewAware;

import java.util.List;

public class GridImageTopLinePreAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * One fifth of DeviceInfo.screenWidth, read once in the constructor; it does not follow later
	 * changes to the screen width.
	 */
	private int width;
	private List<PhotoInfo> dataList;
	
	public GridImageTopLinePreAdapter(Context context,List<PhotoInfo> list){
		this.mContext = context;
		this.dataList = list;
		this.width = DeviceInfo.screenWidth / 5;
	}
	
	/**
	 * Always four cells, whatever the list holds: with 1 photo, cells 1 to 3 all show the add
	 * icon; with 6 photos, only the first four appear.
	 */
	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder2 holder = null;
		if(convertView == null){
			
			holder = new ViewHolder2();
			convertView = View.inflate(mContext,R.layout.item_grid_img_case_layout, null);
			holder.image = (ImageView)convertView.findViewById(R.id.row_gridview_imageview);
			holder.cancel = (ImageView)convertView.findViewById(R.id.iv_lable_cancel);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder2) convertView.getTag();
		}
		
		// Forces each cell to an 80dp square, reapplied on recycled views as well as new ones.
		convertView.setLayoutParams(new AbsListView.LayoutParams(DensityUtil.dip2px(mContext,80),DensityUtil.dip2px(mContext,80)));
		
		// The listener is set again on each bind so that a recycled view acts on its current
		// position.
		holder.cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dataList.remove(position);
				if(SelectPhotoActivity.hasList.size()!=0){
					SelectPhotoActivity.hasList.remove(position);
				}
				notifyDataSetChanged();
			}
		});
		
		// Using >= rather than == makes every cell past the photos an add cell, because the count
		// is fixed at four and does not follow the list size.
		if(position>=dataList.size()){
			holder.image.setImageResource(R.drawable.icon_add_case);
			holder.cancel.setVisibility(View.GONE);
			if(position==4){
				holder.image.setVisibility(View.GONE);
			}
		}else{
			ImageLoader.displayImageAware(dataList.get(position).getPath_file(), new ImageViewAware(holder.image, dataList.get(position).getPath_absolute()), R.color.default_pic);
			holder.cancel.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	private class ViewHolder2{
		ImageView image,cancel;
	}
}
