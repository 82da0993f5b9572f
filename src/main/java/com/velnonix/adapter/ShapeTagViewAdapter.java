/*
 * Shows each CircleLable as a text tag from item_tag_view_layout, putting the icon_lable_shape
 * drawable to the left of the first tag only.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velnonix.adapter.lvadapter.CommonViewHolder;
import com.velnonix.adapter.lvadapter.LvCommonAdapter;
import com.velnonix.entity.CircleLable;
import com.velnonix.shuo.R;

import java.util.List;

/**
 * 形象标签adapter
 */
public class ShapeTagViewAdapter extends LvCommonAdapter<CircleLable> {

    public ShapeTagViewAdapter(Context context, List<CircleLable> datas) {
        super(context, R.layout.item_tag_view_layout, datas);
    }

    @Override
    protected void convert(CommonViewHolder holder, CircleLable circleLable, int listPostion) {
        TextView tv_lable = (TextView) holder.findViewById(R.id.tv_lable);
        tv_lable.setText(circleLable.getLableName());
        // Only position 0 gets the leading icon; the else branch clears all four compound
        // drawables so a view that held row 0 and is reused for another row does not keep the
        // icon.
        if (listPostion == 0) {
            tv_lable.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lable_shape, 0, 0, 0);
        } else {
            tv_lable.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
