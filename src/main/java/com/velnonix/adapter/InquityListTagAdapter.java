/*
 * Shows each CircleLable's name in the tvTagName view of the item_mine_inquiry_tag layout. The
 * generic LvCommonAdapter parent inflates and recycles the rows, so convert only sets the label
 * text.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velnonix.adapter.lvadapter.CommonViewHolder;
import com.velnonix.adapter.lvadapter.LvCommonAdapter;
import com.velnonix.entity.CircleLable;
import com.velnonix.shuo.R;

import java.util.List;

public class InquityListTagAdapter extends LvCommonAdapter<CircleLable> {
    public InquityListTagAdapter(Context context, List<CircleLable> datas) {
        super(context, R.layout.item_mine_inquiry_tag, datas);
    }

    @Override
    protected void convert(CommonViewHolder holder, CircleLable item, int position) {
        TextView tvTag = holder.getView(R.id.tvTagName);
        tvTag.setText(item.getLableName());
    }
}
