/*
 * Shows at most the first two image URLs of a personal shared post in a grid. Each cell gets a
 * caption chosen by position parity, so the pair reads as a before-and-now comparison.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.shuo.R;
import com.velnonix.util.ImageDisplayUtil;

import java.util.List;

/**
 * 个人分享帖子的图片列表（最多两张）
 */

public class GvPersonalSharePicAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> imageUrls;

    public GvPersonalSharePicAdapter(Context context, List<String> imageUrls) {

        mContext = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // Caps the cell count at two. For example, 5 URLs give 2 cells and URLs after index 1 are
        // never shown, while an empty list gives no cells.
        return imageUrls.size() <= 2 ? imageUrls.size() : 2;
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

        PersonalPicViewHolder holder = null;
        if (convertView == null) {
            holder = new PersonalPicViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_personal_share_post_gv_layout, null);
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_posthome_img);
            holder.stateText = (TextView) convertView.findViewById(R.id.tv_pic_state);
            convertView.setTag(holder);
        } else {
            holder = (PersonalPicViewHolder) convertView.getTag();
        }

        String url = imageUrls.get(position);
        ImageDisplayUtil.displayImage(url, holder.picture, R.color.default_pic);
        // Because getCount never exceeds two, position 0 always gets the 之前 caption and position 1
        // always gets 现在.
        if (position % 2 == 0) { //显示之前
            holder.stateText.setText("之前");
        } else {
            holder.stateText.setText("现在");
        }

        return convertView;
    }

    class PersonalPicViewHolder {

        ImageView picture;
        TextView stateText;
    }
}
