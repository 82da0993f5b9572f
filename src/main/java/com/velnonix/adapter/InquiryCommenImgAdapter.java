/*
 * Fills each cell of item_inquiry_comment_img with one picture URL, loaded through
 * ImageLoader.displayThumbnail with default_pic as the placeholder; LvCommonAdapter handles
 * inflating cells and keeping their holder. InquiryDetialsAdapter uses it for the picture grid
 * under each comment.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.velnonix.adapter.lvadapter.CommonViewHolder;
import com.velnonix.adapter.lvadapter.LvCommonAdapter;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class InquiryCommenImgAdapter extends LvCommonAdapter<String> {

    public InquiryCommenImgAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_inquiry_comment_img, datas);
    }

    @Override
    protected void convert(CommonViewHolder holder, String item, int position) {
        ImageView ivImg = holder.getView(R.id.image);
        ImageLoader.displayThumbnail(item,ivImg,R.color.default_pic);
    }
}
