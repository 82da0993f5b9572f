package com.velnonix.onebuy.bean;

import java.io.Serializable;

/**
 * A way to pay offered by the server: payType ("weixin", "alipay", "yibao", "baidu"), name,
 * logo, and status "1" when it is shown.
 */
public class PaymentType implements Serializable {
    private String payType;
    private String name;
    private String logo;
    private String status;

    public String getPayType() {
        return payType;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getStatus() {
        return status;
    }
}
