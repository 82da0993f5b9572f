/*
 * Fills each money-detail row from an Mrb entry, with LvCommonAdapter handling the given layout
 * and CommonViewHolder supplying views by id.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velnonix.adapter.lvadapter.LvCommonAdapter;
import com.velnonix.adapter.lvadapter.CommonViewHolder;
import com.velnonix.entity.Mrb;
import com.velnonix.shuo.R;

import java.util.List;

public class MoneyDetailAdapter extends LvCommonAdapter<Mrb> {
    public MoneyDetailAdapter(Context context, List<Mrb> datas) {
        super(context, R.layout.adapter_money_detail_item, datas);
    }

    @Override
    protected void convert(CommonViewHolder holder, Mrb item, int position) {
        TextView tvData = holder.getView(R.id.tv_data);
        TextView tv_des = holder.getView(R.id.tv_des);
        TextView tv_numCount = holder.getView(R.id.tv_numCount);
        // The name goes to tv_des, the creation time to tv_data and the ZXB value to tv_numCount,
        // each set as given.
        tv_des.setText(item.getMRBName());
        tvData.setText(item.getCreateOn());
        tv_numCount.setText(item.getZXB());

    }
}
