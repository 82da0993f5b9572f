/*
 * Shows picked local photos as 110dp cells of item_post_grid_img_layout, with a trailing add cell
 * and a cancel icon on each photo. The from field sets the cap: "comment" allows three cells, and
 * any other value allows nine. A removal updates this list and the static
 * SelectPhotoActivity.hasList at the same index before the grid refreshes.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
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
public class GridImageAdapter extends BaseAdapter {
	/**
	 * Defaults to an empty string, so the two-argument constructor takes the nine-cell path.
	 * equals is called on it, so the three-argument constructor needs a non-null value.
	 */
	String from = "";
	private Context mContext;
	private List<PhotoInfo> dataList;
	private int width;
	public GridImageAdapter(Context con, List<PhotoInfo> dataList) {
		this.mContext = con;
		this.dataList = dataList;
		width = (DeviceInfo.screenWidth - DensityUtil.dp2px(this.mContext, 20)) / 3;
	}

	public GridImageAdapter(Context con, List<PhotoInfo> dataList ,String from) {
		this.mContext = con;
		this.dataList = dataList;
		this.from = from;
		width = (DeviceInfo.screenWidth - DensityUtil.dp2px(this.mContext, 20)) / 3;
	}

	@Override
	public int getCount() {
		// The count is the list size plus one add cell while under the cap, and the cap itself
		// once reached. For "comment", 2 photos give 3 cells and 3 photos give 3. Otherwise 5
		// photos give 6 and 9 give 9. A list above the cap still reports the cap, so the extra
		// photos are not shown.
		int count;
		if (from.equals("comment")) {
			if (dataList.size() < 3) {
				count = dataList.size() + 1;
			} else {
				count = 3;
			}
		} else {
			if(dataList.size() < 9){
				count = dataList.size() + 1;
			}else{
				count = 9;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup viewGroup) {
		ImageHolder imageHolder;
		if (convertView == null) {
			imageHolder = new ImageHolder();
			convertView = View.inflate(mContext, R.layout.item_post_grid_img_layout, null);
			imageHolder.image = (ImageView) convertView.findViewById(R.id.row_gridview_imageview);
			imageHolder.cancelIcon = (ImageView) convertView.findViewById(R.id.iv_lable_cancel);
			convertView.setTag(imageHolder);
		} else {
			imageHolder = (ImageHolder) convertView.getTag();
		}

		// Applied to the whole row view as AbsListView params, the type the hosting grid uses for
		// its children, and set again on every bind.
		AbsListView.LayoutParams lytop = new AbsListView.LayoutParams( DensityUtil.dp2px(mContext, 110),
				DensityUtil.dp2px(mContext, 110));
		convertView.setLayoutParams(lytop);


		// Captures this bind's position; after removing from this list and the same index of
		// hasList, notifyDataSetChanged rebinds so the positions are current again.
		imageHolder.cancelIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dataList.remove(position);

				SelectPhotoActivity.hasList.remove(position);
				notifyDataSetChanged();
			}
		});


		// The cell at index size is the add cell, shown with a resource image and no cancel icon.
		if(position == dataList.size()){
			imageHolder.image.setImageResource(R.drawable.add_pic_200);
			imageHolder.cancelIcon.setVisibility(View.GONE);
			if (from.equals("comment")) {
				if (position == 3) {
					imageHolder.image.setVisibility(View.GONE);
				}
			} else {
				if(position == 9){
					imageHolder.image.setVisibility(View.GONE);
				}
			}
		}else{
			// The view is wrapped with the photo's absolute path in ImageViewAware, while
			// getPath_file is the source passed to the loader.
			ImageLoader.displayImageAware(dataList.get(position).getPath_file(),
					new ImageViewAware(imageHolder.image, dataList.get(position).getPath_absolute()), R.color.default_pic);
			// Reset to visible, because a recycled add cell had the icon hidden.
			imageHolder.cancelIcon.setVisibility(View.VISIBLE);
		}
	return convertView;
	}

	private class ImageHolder {
		private ImageView image;
        private ImageView cancelIcon;

	}
}
