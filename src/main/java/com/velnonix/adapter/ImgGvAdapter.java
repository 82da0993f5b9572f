/*
 * Shows a grid of images, one cell per URL string, each forced to the same square size. The side
 * length is derived once from DeviceInfo.screenWidth when the adapter is built. getView inflates a
 * cell only when none is recycled, caches its views in a holder stored on the cell's tag, and then
 * hands the URL to ImageLoader with the default_pic colour as placeholder.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.shuo.R;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class ImgGvAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> imageUrls;
    private int imageSize=0;

    public ImgGvAdapter(Context context, List<String> imageUrls) {
        mContext = context;
        this.imageUrls = imageUrls;
        // Integer arithmetic gives about 5/17 of the screen width, rounded down; for example 1080
        // * 5 = 5400, and 5400 / 17 = 317. The value is read only here, so DeviceInfo.screenWidth
        // must be set before the adapter is created, and later changes do not resize it.
        imageSize = DeviceInfo.screenWidth * 5 / 17;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImgGvViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ImgGvViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_topline_detail_gv_item_layout, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_posthome_img);
            viewHolder.state = (TextView) convertView.findViewById(R.id.tv_pic_state);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ImgGvViewHolder) convertView.getTag();
        }

        String item = imageUrls.get(position);

        // New square params are applied on every bind, including recycled cells, so each image
        // keeps the imageSize side whatever the layout file declares.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(imageSize, imageSize);
        viewHolder.image.setLayoutParams(param);
        ImageLoader.displayImage(item,viewHolder.image,R.color.default_pic);

        return convertView;
    }


    class ImgGvViewHolder {
        ImageView image;
        TextView state;
    }
}
