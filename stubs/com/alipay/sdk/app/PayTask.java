package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK, which no registry serves: pays an order with the signed order
 * string the app's server made. pay blocks until the payment ends and answers in the form
 * "resultStatus={code};memo={text};result={signed result}", where 9000 is paid and 8000 still
 * being confirmed. No Alipay app or service is here, so no payment goes through: every payment
 * answers 4000 (payment failed) with an empty result and a memo saying why (with no ";" in it,
 * which separates the parts).
 */
public class PayTask {

    /** The status of a payment that did not go through. */
    private static final String NOT_PAID = "4000";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo) {
        return "resultStatus={" + NOT_PAID + "};memo={Alipay stand-in: no Alipay service here, not paid};result={}";
    }
}
