/*
 * Renders Voucher cards with a collapsible detail area and an optional selected marker. setList
 * supplies the list, optionally with the index to mark as selected, where -1 marks none. Each bind
 * resets the card to collapsed, picks the left background by apply type, and formats the validity
 * range from the start and expire times. Expansion lives only in the row's views, not per voucher,
 * so any rebind collapses the card again.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.entity.Voucher;
import com.velnonix.shuo.R;
import com.velnonix.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表适配器
 *
 */
public class VoucherAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts as an empty list so getCount works before setList is called; setList stores the given
     * list as is, so it must not be null.
     */
    private List<Voucher> mVoucherList = new ArrayList<Voucher>();
    /**
     * Shared across rows, but each click sets it and reads it right away, so no value carries from
     * one click to the next.
     */
    private boolean isExpand = false;
    private int lastClick = -1;
    /**
     * Only a non-negative value marks a card; -1 means no card is marked.
     */
    private int selectItem = -1;// 标记位，判断当前item是否被选中

    private final LayoutInflater mInflater;

    /**
     * Reassigned on every bind before use, so it never carries a value over between rows.
     */
    private int resId;// 优惠券左边的图标
    private long currentTime;

    public VoucherAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        currentTime = DateUtil.toMillis(DateUtil.getCurrentTime());
    }

    public void setList(List<Voucher> voucherList) {
        mVoucherList = voucherList;
        notifyDataSetChanged();
    }

    /**
     * Example: setList(list, 2) shows the selected marker on the third card only.
     */
    public void setList(List<Voucher> voucherList, int selectItem) {
        this.selectItem = selectItem;
        mVoucherList = voucherList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mVoucherList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the Voucher itself, while getItemId returns the position.
        return mVoucherList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        final VoucherItemHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_voucher_item_layout, null);
            holder = new VoucherItemHolder();
            holder.expireTimeText = (TextView) convertView.findViewById(R.id.tv_use_expire_time);
            holder.moreText = (TextView) convertView.findViewById(R.id.tv_voucher_more);
            holder.remarkText = (TextView) convertView.findViewById(R.id.tv_voucher_remark);
            holder.voucherCodeText = (TextView) convertView.findViewById(R.id.tv_voucher_code);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.useConditionText = (TextView) convertView.findViewById(R.id.tv_usecondition);
            holder.voucherLayout = (RelativeLayout) convertView.findViewById(R.id.rl_voucher);// 优惠券的卡片
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_coucher);// 优惠券的详情
            holder.moreIcon = (ImageView) convertView.findViewById(R.id.iv_voucher_more);// 详情图标
            holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.ll_voucher_more);// 详情区域
            holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.ll_left);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_isSelect);// 当前选择的优惠券

            convertView.setTag(holder);
        } else {
            holder = (VoucherItemHolder) convertView.getTag();
        }

        Voucher voucher = mVoucherList.get(i);

        // A null entry leaves every view as the previous binding left it, because all updates are
        // inside this block.
        if (voucher != null) {
            //标题
            holder.nameText.setText(voucher.getName());
            //价格
            holder.priceText.setText(voucher.getFaceAmount());
            //使用条件
            holder.useConditionText.setText(voucher.getUseCondition());
            //代码
            holder.voucherCodeText.setText(voucher.getVoucherCode());
            //适用产品
            holder.remarkText.setText("适用范围：" + Html.fromHtml(voucher.getApplyNames()));

            //详情默认收起
            holder.detailLayout.setVisibility(View.GONE);
            // Collapsing on each bind keeps a recycled card from showing another voucher's
            // expanded details.
            holder.moreIcon.setImageResource(R.drawable.iv_voucher_more_normal);

            //根据不同的类型显示不同的标志
            if (voucher.getApplyType() == 0) {
                // Types 0, 7 and unknown values use the "all" icon; 1 uses hospital and 2 uses
                // doctor; 3 and 5 share the subject icon; 4 and 6 share the project icon.
                resId = R.drawable.icon_voucher_use_all;
            } else if (voucher.getApplyType() == 1) {
                resId = R.drawable.icon_voucher_use_hospital;
            } else if (voucher.getApplyType() == 2) {
                resId = R.drawable.icon_voucher_use_doctor;
            } else if (voucher.getApplyType() == 3) {
                resId = R.drawable.icon_voucher_use_subject;
            } else if (voucher.getApplyType() == 4) {
                resId = R.drawable.icon_voucher_use_project;
            } else if (voucher.getApplyType() == 5) {
                resId = R.drawable.icon_voucher_use_subject;
            } else if (voucher.getApplyType() == 6) {
                resId = R.drawable.icon_voucher_use_project;
            } else if (voucher.getApplyType() == 7) {
                resId = R.drawable.icon_voucher_use_all;
            } else {
                resId = R.drawable.icon_voucher_use_all;
            }
            holder.leftLayout.setBackgroundResource(resId);

            //“适用范围”区域中的内容
            holder.moreText.setText(voucher.getApplyTypeName());

            //优惠券的使用期限
            long beginTime = DateUtil.toMillis(voucher.getStartTime());
            long endTime = DateUtil.toMillis(voucher.getExpireTime());
            // Both times go through DateUtil as milliseconds, giving text of the form "start -
            // end".
            holder.expireTimeText.setText(DateUtil.formatDate(beginTime) + " - " + DateUtil.formatDate(endTime));

            //点击“适用范围”，展开或收起详情
            final VoucherItemHolder itemHolder = holder;
            // Toggles by reading the detail area's current visibility: visible hides it and shows
            // the normal arrow; otherwise it is shown with the pressed arrow.
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemHolder.detailLayout.getVisibility() == View.VISIBLE) {
                        isExpand = true;
                    } else {
                        isExpand = false;
                    }

                    if (isExpand) {
                        itemHolder.detailLayout.setVisibility(View.GONE);
                        itemHolder.moreIcon.setImageResource(R.drawable.iv_voucher_more_normal);
                    } else {
                        itemHolder.detailLayout.setVisibility(View.VISIBLE);
                        itemHolder.moreIcon.setImageResource(R.drawable.iv_voucher_more_press);
                    }
                }
            });
            // 判断当前item是否选择
            if (i == selectItem && selectItem != -1) {
                // Since row indexes are never negative, the -1 guard means at most the one row
                // equal to selectItem gets the marker.
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }
        }
        notifyDataSetChanged();
        return convertView;
    }

    /**
     * Static, so each holder keeps references to its row's views only and none to the adapter.
     */
    static final class VoucherItemHolder {
        TextView nameText;// 优惠券标题
        TextView priceText;// 优惠券价格
        TextView useConditionText;// 使用条件
        TextView expireTimeText;// 使用期限
        TextView moreText;// 适用类型名称
        TextView remarkText;// 适用范围后面的文字内容
        TextView voucherCodeText;// 优惠券代码

        RelativeLayout voucherLayout;// 优惠券列表对应的view
        LinearLayout moreLayout;// 点击“适用范围”的整个区域
        LinearLayout detailLayout;// 点击“适用范围”后的整个区域，如果不选中，则为GONE
        LinearLayout leftLayout;// 优惠券的左侧图标区域

        ImageView moreIcon;// 点击“适用范围”区域的箭头
        ImageView selectIcon;// 当前选中标识

    }
}
