/*
 * Click handler for a discount entry. It reads the DiscountViewTag stored on the clicked view. If
 * the tag is enabled, it logs a clickCoupon event and recalculates the pay amount; otherwise it
 * toasts the tag's disabled tip.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.utils.GlobalUtils;

class ar implements View.OnClickListener {
    final DiscountBaseActivity a;

    ar(DiscountBaseActivity activity) {
        super();
        this.a = activity;
    }

    public void onClick(View view) {
        DiscountBaseActivity.DiscountViewTag tag = (DiscountBaseActivity.DiscountViewTag)view.getTag();
        if(tag.isEnable) {
            // The negated selection state is passed to access$6700, not the current one.
            PayStatisticsUtil.onEvent(this.a.mContext, "clickCoupon", "", DiscountBaseActivity.access$6700(this.a, !tag.isSelected));
            this.a.doCalcPayAmount(tag);
        }
        else {
            GlobalUtils.toast(this.a.mContext, tag.disbaleTips);
        }
    }
}
