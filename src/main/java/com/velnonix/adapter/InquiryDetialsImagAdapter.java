/*
 * Binds each image URL to the image view of item_inquiry_image, loading the full image through
 * ImageLoader.displayImage with default_pic as a placeholder. Inflation and holder reuse come from
 * LvCommonAdapter.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.velnonix.adapter.lvadapter.CommonViewHolder;
import com.velnonix.adapter.lvadapter.LvCommonAdapter;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class InquiryDetialsImagAdapter extends LvCommonAdapter<String>{

    public InquiryDetialsImagAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_inquiry_image, datas);
    }

    @Override
    protected void convert(CommonViewHolder holder, String item, int position) {
        ImageView ivImg = holder.getView(R.id.image);
        ImageLoader.displayImage(item,ivImg,R.color.default_pic);
    }
}
