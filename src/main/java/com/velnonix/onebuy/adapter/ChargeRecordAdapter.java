/*
 * Shows payment records as rows of memo, formatted creation time and a signed amount, reusing
 * inflated views through a holder kept in each view's tag. A null memo or time clears that field.
 */
package com.velnonix.onebuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.onebuy.bean.PayRecord;
import com.velnonix.shuo.R;
import com.velnonix.util.TimeUtil;

import java.util.List;

public class ChargeRecordAdapter extends BaseAdapter {

    private Context mContext;
    private List<PayRecord> datas;

    public ChargeRecordAdapter(Context mContext, List<PayRecord> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    public void setDatas(List<PayRecord> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return this.datas.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ChargeRecordViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ChargeRecordViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_charge_record_item, null);
            viewHolder.payWay = (TextView) view.findViewById(R.id.pay_way);
            viewHolder.payNum = (TextView) view.findViewById(R.id.pay_num);
            viewHolder.payTime = (TextView) view.findViewById(R.id.pay_time);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ChargeRecordViewHolder) view.getTag();
        }

        // A null entry skips all binding, so the returned view keeps its earlier text.
        PayRecord item = datas.get(position);
        if (item != null) {
            if (item.getMemo() != null) {
                viewHolder.payWay.setText(item.getMemo());
            } else {
                viewHolder.payWay.setText("");
            }
            // The creation time string is parsed with Long.valueOf, so it must be numeric; any
            // other value throws NumberFormatException.
            if(item.getCreateTime()!=null)
            viewHolder.payTime.setText(TimeUtil.formatTime(Long.valueOf(item.getCreateTime())));
            else
            viewHolder.payTime.setText("");
            if (item.getAmount() != null) {
                // "-1".substring(0, 1) is "-", so this tests whether the amount starts with a
                // minus sign. "50" becomes "+¥ 50"; "-20" becomes "-¥ 20", with the sign moved in
                // front of the currency symbol. The amount must be non-empty, as substring(0, 1)
                // throws on "".
                if (!item.getAmount().substring(0, 1).equals("-1".substring(0, 1))) {
                    viewHolder.payNum.setText("+¥ " + item.getAmount());
                } else {
                    viewHolder.payNum.setText(item.getAmount().substring(0, 1) + "¥ "
                            + item.getAmount().substring(1, item.getAmount().length()));
                }
            }
        }
        return view;
    }

    /**
     * Child views looked up once per inflated row and kept in its tag.
     */
    private class ChargeRecordViewHolder {
        private TextView payWay;
        private TextView payTime;
        private TextView payNum;
    }
}
