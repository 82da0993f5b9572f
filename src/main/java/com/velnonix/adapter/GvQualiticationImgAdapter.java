/*
 * Backs a grid of picked local photos followed by one add cell, with nine cells at most. Each
 * photo cell shows the image with a cancel icon. Tapping the icon removes that index from both
 * dataList and the static SelectPhotoActivity.hasList, which keeps the two lists aligned, and then
 * redraws the grid. The add cell always sits at index dataList.size().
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
import com.velnonix.util.ImageDisplayUtil;
import com.velnonix.util.DensityUtil;
import com.ixretro.localphoto.SelectPhotoActivity;
import com.ixretro.localphoto.bean.PhotoInfo;
import com.ixretro.localphoto.imageaware.LocalImageAware;

import java.util.List;

public class GvQualiticationImgAdapter extends BaseAdapter {

    private List<PhotoInfo> dataList;
    private Context mContext;
    private int width;

    /**
     * When this is "comment", the add cell at position 3 hides its image. With any other value,
     * that happens at position 9.
     */
    String from = "";

    public GvQualiticationImgAdapter(Context mContext, List<PhotoInfo> dateList) {

        this.mContext = mContext;
        this.dataList = dateList;

        width = (DeviceInfo.screenWidth - DensityUtil.dip2px(this.mContext, 20.0F)) / 3;

    }

    @Override
    public int getCount() {
        // Adds one cell for the add button while fewer than nine photos are picked. For example, 4
        // photos give 5 cells, and the last one is the add cell. At nine photos the count stays 9
        // and every cell shows a photo.
        return dataList.size() < 9 ? dataList.size() + 1 : 9;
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
        final QualiticationImgViewHolder holder;
        if (convertView == null) {
            holder = new QualiticationImgViewHolder();

            convertView = View.inflate(mContext, R.layout.item_zs_grid_img_layout, null);
            holder.image = (ImageView) convertView.findViewById(R.id.row_gridview_imageview);
            holder.cancelIcon = (ImageView) convertView.findViewById(R.id.iv_lable_cancel);
            convertView.setTag(holder);
        } else {
            holder = (QualiticationImgViewHolder) convertView.getTag();
        }

        // Forces every cell to a 105dp square, whatever size the layout file declares.
        convertView.setLayoutParams(new AbsListView.LayoutParams(DensityUtil.dip2px(mContext, 105.0F),
                DensityUtil.dip2px(mContext, 105.0F)));

        // A new listener is bound on every getView so it captures the current position. Removing
        // the same index from both lists assumes they hold the same photos in the same order.
        holder.cancelIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dataList.remove(position);
                SelectPhotoActivity.hasList.remove(position);
                notifyDataSetChanged();
            }
        });

        // 最后一格为添加按钮
        if (position == dataList.size()) {
            holder.image.setImageResource(R.drawable.icon_add_zs);
            holder.cancelIcon.setVisibility(View.GONE);

            if (from.equals("comment")) {
                if (position == 3) {
                    holder.image.setVisibility(View.GONE);

                }
            } else {
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }

            }


        } else {

            // Loads the photo from its file path into a LocalImageAware built on the cell's
            // ImageView and the photo's absolute path. The default_pic color serves as the
            // placeholder.
            ImageDisplayUtil.displayLocalImage(dataList.get(position).getPath_file(),
                    new LocalImageAware(holder.image, dataList.get(position).getPath_absolute()), R.color.default_pic);

            holder.cancelIcon.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class QualiticationImgViewHolder {

        private ImageView image;
        private ImageView cancelIcon;
    }

}
