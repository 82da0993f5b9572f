/*
 * Backs a grid of picked photos followed by one "add" cell, with at most nine cells in total.
 * getCount adds one extra cell while there are fewer than nine photos. getView draws that extra
 * cell as the add icon and draws every other cell as a photo with a cancel button. Tapping cancel
 * removes the photo at that index from the adapter's list. It also removes the same index from the
 * static SelectPhotoActivity.hasList when that list is non-empty, then redraws the grid, so the
 * two lists have to stay index-aligned.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.DensityUtil;
import com.ixretro.localphoto.SelectPhotoActivity;
import com.ixretro.localphoto.bean.PhotoInfo;
import com.ixretro.localphoto.imageaware.ImageViewAware;

import java.util.List;

public class GridImageTopLineAdapter extends BaseAdapter{

	private Context mContext;
	private List<PhotoInfo> dataList;
	
	public GridImageTopLineAdapter(Context context,List<PhotoInfo> list){
		this.mContext = context;
		this.dataList = list;
	}
	
	/**
	 * With 3 photos this returns 4: three photo cells and the add cell. From 9 photos on it
	 * returns 9, so no add cell appears and photos past the ninth are not shown.
	 */
	@Override
	public int getCount() {
		if(dataList.size()<9){
			return dataList.size()+1;
		}else{
			return 9;
		}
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
		
		// Recycles views through the tag holder, so every bind below must reset whatever a
		// previous position may have changed.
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
		
		// Forces each cell to an 80dp square whatever the inflated layout says, and reapplies this
		// on recycled views too.
		convertView.setLayoutParams(new AbsListView.LayoutParams(DensityUtil.dip2px(mContext,80),DensityUtil.dip2px(mContext,80)));
		
		// A new listener is set on every bind, so a recycled view removes the index it now shows,
		// not the one it was first built for.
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
		
		// The cell whose index equals the photo count is the add cell; its cancel button is hidden
		// because there is nothing to remove.
		if(position==dataList.size()){
			ImageLoader.displayDrawable("",holder.image,R.drawable.icon_add_case);
			holder.cancel.setVisibility(View.GONE);
			if(position==9){
				holder.image.setVisibility(View.GONE);
			}
		}else{
			// The file path is the source handed to the loader, the absolute path goes to the
			// ImageViewAware wrapper, and the default_pic color shows until the image arrives.
			ImageLoader.displayImageAware(dataList.get(position).getPath_file(), new ImageViewAware(holder.image, dataList.get(position).getPath_absolute()), R.color.default_pic);
			holder.cancel.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	private class ViewHolder2{
		ImageView image,cancel;
	}
}
