package com.baidu.wallet.paysdk.ui;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Baidu wallet SDK, which no registry serves: the base of the wallet's screens
 * that offer coupons on a payment, with the members its coupon listener ar uses. The stand-in
 * wallet opens none of its screens (every payment answers unpaid), so no coupon is offered and
 * nothing is recalculated.
 */
public class DiscountBaseActivity extends Activity {

    Context mContext = this;

    /** The statistics values of a coupon click. */
    static String access$6700(DiscountBaseActivity activity, boolean selected) {
        return "";
    }

    /** Recalculates the amount to pay with the coupon toggled. */
    void doCalcPayAmount(DiscountViewTag tag) {
    }

    /** The tag of one coupon's view. */
    static class DiscountViewTag {
        boolean isEnable;
        boolean isSelected;
        /** Why the coupon can't be used. */
        String disbaleTips;
    }
}
