package com.velnonix.onebuy.bean;

import java.io.Serializable;

/**
 * A recharge or payment record: amount (a leading "-" for a payment), memo (the way) and the
 * creation time in epoch milliseconds.
 */
public class PayRecord implements Serializable {
    private String amount;
    private String memo;
    private String createTime;

    public String getAmount() {
        return amount;
    }

    public String getMemo() {
        return memo;
    }

    public String getCreateTime() {
        return createTime;
    }
}
