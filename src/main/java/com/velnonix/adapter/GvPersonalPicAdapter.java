package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

/**
 * 个人帖子的图片列表（最多三张）
 */
public class GvPersonalPicAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> imageUrls;

    public GvPersonalPicAdapter(Context context, List<String> imageUrls) {
        mContext = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // The grid is one row of three columns, so at most three pictures are shown.
        return imageUrls.size() <= 3 ? imageUrls.size() : 3;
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
        PersonalPicViewHolder holder;
        if (convertView == null) {
            holder = new PersonalPicViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_personal_post_gv_layout, null);
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_posthome_img);
            convertView.setTag(holder);
        } else {
            holder = (PersonalPicViewHolder) convertView.getTag();
        }
        ImageLoader.displayImage(imageUrls.get(position), holder.picture, R.color.default_pic);
        return convertView;
    }

    class PersonalPicViewHolder {
        ImageView picture;
    }
}
