/*
 * Feeds a grid of post images from a list of URLs, in one of two modes chosen by the type string.
 * With type "hasHead", every URL is shown as an avatar inside the face layout and the count is not
 * capped. With any other type, including the null left by the two-argument constructor, at most
 * three URLs are shown as ordinary pictures.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnonix.entity.HdUser;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageDisplayUtil;

import java.util.List;

/**
 * 帖子图片列表适配器
 */

public class GvPostPicAdapter extends BaseAdapter {

    private List<HdUser> HdUser;
    private Context mContext;
    private List<String> imageUrls;
    private String type;

    /**
     * Leaves type null, so an adapter built this way always uses picture mode, capped at three
     * cells.
     */
    public GvPostPicAdapter(Context context, List<String> imageUrls) {

        mContext = context;
        this.imageUrls = imageUrls;
    }

    public GvPostPicAdapter(Context context, List<String> imageUrls, String type) {

        mContext = context;
        this.imageUrls = imageUrls;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Puts the literal first, so a null type falls through to the capped count instead of
        // throwing.
        if ("hasHead".equals(type)) {
            return imageUrls.size();
        }

        // For example, 5 URLs give 3 cells and 2 URLs give 2 cells.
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

        PostPicViewHolder holder = null;
        if (convertView == null) {
            holder = new PostPicViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_post_pic_gv_layout, null);
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_posthome_img);
            holder.faceLayout = (LinearLayout) convertView.findViewById(R.id.ll_face);
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_head_img);
            convertView.setTag(holder);
        } else {
            holder = (PostPicViewHolder) convertView.getTag();
        }

        String url = imageUrls.get(position);
        // Both visibilities are set on every bind because a recycled cell keeps whatever the
        // previous bind left on it.
        if ("hasHead".equals(type)) {
            holder.faceLayout.setVisibility(View.VISIBLE);
            holder.picture.setVisibility(View.GONE);
            ImageDisplayUtil.displayAvatar(url, holder.headImage, R.drawable.default_avatar);
        } else {
            holder.faceLayout.setVisibility(View.GONE);
            holder.picture.setVisibility(View.VISIBLE);
            ImageDisplayUtil.displayImage(url, holder.picture, R.color.default_pic);
        }

        return convertView;
    }

    class PostPicViewHolder {

        ImageView picture;
        LinearLayout faceLayout;
        ImageView headImage;
    }
}
