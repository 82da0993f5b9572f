/*
 * Shows picked local photos as 100dp cells with a cancel icon, plus one trailing add cell while
 * fewer than nine photos are held. Tapping a cancel icon removes that photo from this adapter's
 * list and from the static SelectPhotoActivity.hasList at the same index, then refreshes the grid.
 * setData swaps in a new list and refreshes.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.ImageLoader;
import com.ixretro.localphoto.SelectPhotoActivity;
import com.ixretro.localphoto.bean.PhotoInfo;

import java.util.List;

/**
 * 图片的适配器
 *
 */
public class GridCropAdapter extends BaseAdapter {
	private Context mContext;
	private List<PhotoInfo> dataList;
	private int width;
	public GridCropAdapter(Context con, List<PhotoInfo> dataList) {
		this.mContext = con;
		this.dataList = dataList;
		width = (DeviceInfo.screenWidth - DensityUtil.dp2px(this.mContext, 20)) / 3;
	}

    /**
     * Replaces the list reference, and notifyDataSetChanged makes the grid rebind with the new
     * count.
     */
    public void setData(List<PhotoInfo> mData){
		this.dataList = mData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Under nine photos, one extra position is added for the add cell: 3 photos give 4 cells,
		// while 9 give 9. getItem does not cover that extra position.
		if(dataList.size() < 9){
			return dataList.size() + 1;
		}else{
			return dataList.size();
		}
	}

	@Override
	public Object getItem(int position) {
	    return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup viewGroup) {
		CropHolder cropHolder;
		if(convertView == null) {
			cropHolder = new CropHolder();
			convertView = View.inflate(mContext, R.layout.item_crop_grid_img_layout, null);
			cropHolder.image = (ImageView) convertView.findViewById(R.id.row_gridview_imageview);
			cropHolder.cancelIcon = (ImageView) convertView.findViewById(R.id.iv_lable_cancel);
			convertView.setTag(cropHolder);
		} else {
			cropHolder = (CropHolder) convertView.getTag();
		}
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(mContext, 100),
				DensityUtil.dp2px(mContext, 100));
		cropHolder.image.setLayoutParams(layoutParams);

		// The listener captures this bind's position; notifyDataSetChanged after a removal rebinds
		// every cell, so later taps use updated positions. hasList loses the same index, which
		// assumes both lists hold the photos in the same order.
		cropHolder.cancelIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dataList.remove(position);

				SelectPhotoActivity.hasList.remove(position);
				notifyDataSetChanged();
			}
		});


		// The position equal to the list size is the add cell. It loads add_pic_200 through
		// displayLocalImage with an empty path and hides the cancel icon.
		if(position == dataList.size()){
			ImageLoader.displayLocalImage("", cropHolder.image, R.drawable.add_pic_200);
			cropHolder.cancelIcon.setVisibility(View.GONE);
			if(position == 9){
				cropHolder.image.setVisibility(View.GONE);
			}
		}else{
			// The cancel icon is made visible again, since a recycled add cell had it hidden.
			ImageLoader.displayLocalImage(dataList.get(position).getPath_file(),  cropHolder.image, R.color.default_pic);
			cropHolder.cancelIcon.setVisibility(View.VISIBLE);
		}
	return convertView;
	}

	private class CropHolder {
		ImageView image;
        ImageView cancelIcon;
	}
}
