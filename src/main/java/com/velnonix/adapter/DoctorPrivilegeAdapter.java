/*
 * Binds DoctorCoupon entries to RecyclerView rows through RvCommonAdapter, showing the face amount
 * and the spending threshold of each coupon.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.adapter.rvadapter.RvCommonAdapter;
import com.velnonix.adapter.rvadapter.ViewHolder;
import com.velnonix.entity.DoctorCoupon;
import com.velnonix.shuo.R;

import java.util.List;

public class DoctorPrivilegeAdapter extends RvCommonAdapter<DoctorCoupon> {

    public DoctorPrivilegeAdapter(Context context, List<DoctorCoupon> data) {
        super(context, R.layout.item_doctor_privilege, data);
    }

    @Override
    protected void convert(ViewHolder holder, DoctorCoupon item, int position) {
        LinearLayout llRootLay = (LinearLayout) holder.getView(R.id.ll_RootLay);
        TextView faceAmount = (TextView) holder.getView(R.id.tv_coupon_price);
        TextView fullMoney = (TextView) holder.getView(R.id.tv_coupon_limit);
        faceAmount.getPaint().setFakeBoldText(true);
        // Only an isGet of exactly "0" gives the unselected root with white text. Any other value,
        // null included since "0".equals(null) is false, gives the selected root with grey text.
        if ("0".equals(item.getIsGet())){
            llRootLay.setSelected(false);
            faceAmount.setTextColor(mContext.getResources().getColor(R.color.bg_white));
            fullMoney.setTextColor(mContext.getResources().getColor(R.color.bg_white));
        }else {
            llRootLay.setSelected(true);
            faceAmount.setTextColor(mContext.getResources().getColor(R.color.color_a4a4a4));
            fullMoney.setTextColor(mContext.getResources().getColor(R.color.color_a4a4a4));
        }
        // With a face amount of 50 and a full money of 300, the texts read ￥50 and 满￥300可用.
        faceAmount.setText("￥"+item.getFaceAmount());
        fullMoney.setText("满￥"+item.getFullMoney()+"可用");
    }
}
