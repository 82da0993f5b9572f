package com.velnonix.adapter;

import android.content.Context;

import com.velnonix.shuo.R;

import java.util.List;

/**
 * 个人帖子的图片列表（最多三张）
 */
public class GvPersonalPicAdapter extends GvActivityAdapter {

    public GvPersonalPicAdapter(Context context, List<String> imageUrls) {
        super(context, imageUrls, R.layout.adapter_personal_post_gv_layout, R.id.iv_posthome_img);
    }

    @Override
    public int getCount() {
        // The grid is one row of three columns, so at most three pictures are shown.
        return imageUrls.size() <= 3 ? imageUrls.size() : 3;
    }
}
