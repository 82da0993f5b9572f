/*
 * Backs a horizontally scrolled strip of images with one cell per URL, each drawn as a square
 * about 5/17 of the screen width. It uses the same cell layout and loading path as the grid image
 * adapter. Cells are inflated only when nothing is recycled, their views are cached in a tagged
 * holder, and ImageLoader fills them with default_pic showing until the image arrives.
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

public class ImgHorizontalAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> imageUrls;
    private int imageSize = 0;

    public ImgHorizontalAdapter(Context mContext, List<String> imageUrls) {
        this.mContext = mContext;
        this.imageUrls = imageUrls;
        // This is computed once per adapter, using integer division, from the static screen width;
        // with a 720-pixel width, 720 * 5 / 17 gives 211. The width must already be known when the
        // constructor runs.
        imageSize = DeviceInfo.screenWidth  * 5 / 17;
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
        ImgHorizontalViewHolder viewHolder = null;
        // When the widget hands back a used cell, its holder is recovered from the tag instead of
        // searching the view tree again.
        if(null==convertView){
            viewHolder = new ImgHorizontalViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_topline_detail_gv_item_layout, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_posthome_img);
            viewHolder.state = (TextView) convertView.findViewById(R.id.tv_pic_state);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ImgHorizontalViewHolder) convertView.getTag();
        }
        String item = imageUrls.get(position);
        // The cell's ImageView receives fresh width and height params of imageSize on every call,
        // so a recycled cell never keeps a size from an earlier bind.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize,imageSize);
        viewHolder.image.setLayoutParams(params);
        ImageLoader.displayImage(item,viewHolder.image,R.color.default_pic);

        return convertView;
    }

    class ImgHorizontalViewHolder{
        ImageView image;
        TextView state;
    }
}
