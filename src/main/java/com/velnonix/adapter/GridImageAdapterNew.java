/*
 * Shows four 85dp cells from a list of picked photos. Positions below the list size load the photo
 * with a cancel icon, and the remaining positions show the picselectbtn image. Tapping cancel
 * removes the photo from this list, and from SelectPhotoActivity.hasList at the same index when
 * that list is non-empty, then refreshes.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.ImageLoader;
import com.ixretro.localphoto.SelectPhotoActivity;
import com.ixretro.localphoto.bean.PhotoInfo;
import com.ixretro.localphoto.imageaware.ImageViewAware;

import java.util.List;

/**
 * 图片的适配器
 *
 */
public class GridImageAdapterNew extends BaseAdapter {
	private Context mContext;
	private List<PhotoInfo> dataList;
	private int width;
	public GridImageAdapterNew(Context con, List<PhotoInfo> dataList) {
		this.mContext = con;
		this.dataList = dataList;
		width = (DeviceInfo.screenWidth - DensityUtil.dp2px(this.mContext, 20)) / 3;
	}

	@Override
	public int getCount() {

		// Fixed at four whatever the list size, so photos past the fourth are not shown and an
		// empty list shows four picselectbtn cells.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		// The row id is the position itself.
		return id;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup viewGroup) {
		ImageNewHolder imageNewHolder;
		if (convertView == null) {
			imageNewHolder = new ImageNewHolder();
			convertView = View.inflate(mContext, R.layout.item_grid_img_new, null);
			imageNewHolder.image = (ImageView) convertView.findViewById(R.id.row_gridview_imageview);
			imageNewHolder.frameLayout = (FrameLayout) convertView.findViewById(R.id.frameLayout);
			imageNewHolder.cancelIcon = (ImageView) convertView.findViewById(R.id.iv_lable_cancel);
			convertView.setTag(imageNewHolder);
		} else {
			imageNewHolder = (ImageNewHolder) convertView.getTag();
		}

		// Set on the whole row as AbsListView params on every bind, so recycled rows keep the 85dp
		// square.
		AbsListView.LayoutParams lytop = new AbsListView.LayoutParams( DensityUtil.dp2px(mContext, 85),
				DensityUtil.dp2px(mContext, 85));
		convertView.setLayoutParams(lytop);


		imageNewHolder.cancelIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dataList.remove(position);
				// Only an empty hasList is skipped; otherwise the same index is removed there as
				// here, which assumes both lists keep the same order.
				if (SelectPhotoActivity.hasList.size() != 0) {
					SelectPhotoActivity.hasList.remove(position);
				}

				notifyDataSetChanged();
			}
		});


		// Uses >= because the count is fixed at four, so every position past the list end shows
		// the add image. For example, 1 photo gives one photo cell and three picselectbtn cells.
		if(position >= dataList.size()){
			imageNewHolder.image.setImageResource(R.drawable.picselectbtn);
			imageNewHolder.cancelIcon.setVisibility(View.GONE);
			if(position == 4){
				imageNewHolder.image.setVisibility(View.GONE);
			}
		}else{
			ImageLoader.displayImageAware(dataList.get(position).getPath_file(),
					new ImageViewAware(imageNewHolder.image, dataList.get(position).getPath_absolute()), R.color.default_pic);
			// Made visible again, because a recycled add cell had the cancel icon hidden.
			imageNewHolder.cancelIcon.setVisibility(View.VISIBLE);
		}
	return convertView;
	}

	private class ImageNewHolder {
		public ImageView image;
        ImageView cancelIcon;
		FrameLayout frameLayout;
	}
}
