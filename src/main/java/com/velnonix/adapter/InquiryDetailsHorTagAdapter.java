/*
 * Renders each CircleLable as a tag, putting its getLableName text into the tvTagName view of the
 * item_bg_red_tag layout. The base LvCommonAdapter takes care of inflation and view caching, so
 * convert only sets the text.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velnonix.adapter.lvadapter.CommonViewHolder;
import com.velnonix.adapter.lvadapter.LvCommonAdapter;
import com.velnonix.entity.CircleLable;
import com.velnonix.shuo.R;

import java.util.List;

public class InquiryDetailsHorTagAdapter extends LvCommonAdapter<CircleLable> {
    public InquiryDetailsHorTagAdapter(Context context, List<CircleLable> datas) {
        super(context, R.layout.item_bg_red_tag, datas);
    }

    @Override
    protected void convert(CommonViewHolder holder, CircleLable item, int position) {
        TextView tvTag = holder.getView(R.id.tvTagName);
        tvTag.setText(item.getLableName());
    }
}
