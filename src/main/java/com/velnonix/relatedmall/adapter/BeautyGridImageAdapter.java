/*
 * Drives a grid of up to three selected photos, followed by an add cell while fewer than three are
 * chosen. Each photo cell has a cancel button that removes the photo both from this adapter's list
 * and from SelectPhotoActivity.hasList at the same index. The two lists must therefore hold the
 * same photos in the same order.
 */
package com.velnonix.relatedmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.ImageLoader;
import com.ixretro.localphoto.SelectPhotoActivity;
import com.ixretro.localphoto.bean.PhotoInfo;
import com.ixretro.localphoto.imageaware.ImageViewAware;

import java.util.List;

public class BeautyGridImageAdapter extends BaseAdapter {

    private Context mContext;

    private List<PhotoInfo> dataList;

    public BeautyGridImageAdapter(Context context, List<PhotoInfo> data) {
        this.mContext = context;
        this.dataList = data;
    }

    public void setData(List<PhotoInfo> data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts one extra cell for the add button until three photos exist. 0, 1 or 2 photos give
        // 1, 2 or 3 cells, and 3 or more photos give exactly 3.
        return dataList.size() < 3 ? dataList.size() + 1 : 3;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BeautyGridViewHolder holder;
        if (null == convertView) {
            holder = new BeautyGridViewHolder();

            convertView = View.inflate(mContext, R.layout.beauty_item_grid_img, null);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.row_gridview_imageview);
            holder.cancelImage = (ImageView) convertView.findViewById(R.id.iv_lable_cancel);
            convertView.setTag(holder);
        } else {
            holder = (BeautyGridViewHolder) convertView.getTag();
        }

        // Each cell image is forced to a 100 dp square, converted to pixels for the device
        // density.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(mContext, 100.0F), DensityUtil.dip2px(mContext, 100.0F));
        holder.imageView.setLayoutParams(layoutParams);

        // The listener captures this bind's position. Removing the photo and then notifying
        // redraws the grid, so the remaining cells get listeners with their new positions.
        holder.cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataList.remove(position);
                SelectPhotoActivity.hasList.remove(position);

                notifyDataSetChanged();
            }
        });
        // The cell at index dataList.size() is the add cell; it shows the add icon and hides the
        // cancel button.
        if (position == dataList.size()) {
            holder.imageView.setImageResource(R.drawable.icon_beauty_add_img);
            holder.cancelImage.setVisibility(View.GONE);
            if (position == 3) {
                holder.imageView.setVisibility(View.GONE);
            }
        } else {
            // The photo loads from its file path, and the absolute path goes to ImageViewAware.
            ImageLoader.displayImageAware(dataList.get(position).getPath_file(), new ImageViewAware(holder.imageView, dataList.get(position).getPath_absolute()), R.color.default_pic);
            holder.cancelImage.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class BeautyGridViewHolder {
        public ImageView imageView;
        public ImageView cancelImage;
    }
}
