/*
 * Fills a ListView with one row per Voucher, recycling rows through an ExpiredVoucherHolder kept
 * in the view's tag. setList swaps in the list shown and redraws. getView looks up the row's
 * TextViews once per new row. On every bind it writes the name, face amount, condition, code,
 * apply type name, scope, and the start-to-end dates.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.entity.Voucher;
import com.velnonix.shuo.R;
import com.velnonix.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 过期优惠券列表适配器: the same card facts as VoucherAdapter (name, amount, condition, code,
 * scope and validity), on the expired card, with nothing to pick or expand.
 */
public class VoucherExpiredAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty so getCount works before setList is called.
     */
    private List<Voucher> mVoucherList = new ArrayList<Voucher>();

    public VoucherExpiredAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<Voucher> voucherList) {
        // The list is kept by reference, so later changes to it show only after the adapter is
        // notified again.
        mVoucherList = voucherList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mVoucherList.size();
    }

    @Override
    public Object getItem(int i) {
        return mVoucherList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so they change whenever the list is replaced.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ExpiredVoucherHolder holder;
        // Views are looked up only when a row is first inflated; every later bind reuses the
        // holder, so any new field needs both a holder slot and a findViewById here.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_voucher_expired_item_layout, null);
            holder = new ExpiredVoucherHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.useConditionText = (TextView) convertView.findViewById(R.id.tv_usecondition);
            holder.voucherCodeText = (TextView) convertView.findViewById(R.id.tv_voucher_code);
            holder.moreText = (TextView) convertView.findViewById(R.id.tv_voucher_more);
            holder.remarkText = (TextView) convertView.findViewById(R.id.tv_voucher_remark);
            holder.expireTimeText = (TextView) convertView.findViewById(R.id.tv_use_expire_time);
            convertView.setTag(holder);
        } else {
            holder = (ExpiredVoucherHolder) convertView.getTag();
        }

        Voucher voucher = mVoucherList.get(i);
        holder.nameText.setText(voucher.getName());
        holder.priceText.setText(voucher.getFaceAmount());
        holder.useConditionText.setText(voucher.getUseCondition());
        holder.voucherCodeText.setText(voucher.getVoucherCode());
        holder.moreText.setText(voucher.getApplyTypeName());
        // Html.fromHtml parses the scope names, but joining the result to a String keeps only its
        // text, so markup is dropped rather than styled.
        holder.remarkText.setText("适用范围：" + Html.fromHtml(voucher.getApplyNames()));
        // Shown as "start - end", as on the valid vouchers.
        long beginTime = DateUtil.toMillis(voucher.getStartTime());
        // Both times go through DateUtil.toMillis and then formatDate, so start and end share one
        // display format.
        long endTime = DateUtil.toMillis(voucher.getExpireTime());
        holder.expireTimeText.setText(DateUtil.formatDate(beginTime) + " - " + DateUtil.formatDate(endTime));
        return convertView;
    }

    static final class ExpiredVoucherHolder {
        TextView nameText;// 优惠券标题
        TextView priceText;// 优惠券价格
        TextView useConditionText;// 使用条件
        TextView voucherCodeText;// 优惠券代码
        TextView moreText;// 适用类型名称
        TextView remarkText;// 适用范围
        TextView expireTimeText;// 使用期限
    }
}
