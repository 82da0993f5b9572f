package com.velnonix.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velnonix.adapter.rvadapter.RvCommonAdapter;
import com.velnonix.adapter.rvadapter.ViewHolder;
import com.velnonix.entity.MallPlasticType;
import com.velnonix.shuo.R;

import java.util.List;

/**
 * Horizontal strip of the mall's project classes, one name per item. Taps go to the listener set
 * with setOnItemClickListener.
 */
public class CirleItemAdapter extends RvCommonAdapter<MallPlasticType> {

    public CirleItemAdapter(Context context, List<MallPlasticType> datas) {
        super(context, R.layout.item_mall_class, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MallPlasticType item, int position) {
        TextView tvClassName = (TextView) holder.getView(R.id.tv_className);
        tvClassName.setText(item.getClassName());
    }
}
