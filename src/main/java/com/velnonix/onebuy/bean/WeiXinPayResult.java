/*
 * Serializable result of a payment entry, carrying an order id, an entry type and a recharge
 * price, all as Strings with plain accessors.
 */
package com.velnonix.onebuy.bean;

import java.io.Serializable;

public class WeiXinPayResult implements Serializable{


    /**
     * enterType : 入口类型
     * czPrice : 充值价格
     */

    private String orderId;
    private String enterType;
    /**
     * czPrice is text, so any amount arithmetic needs parsing first; a null value prints as 'null'
     * in toString.
     */
    private String czPrice;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getEnterType() {
        return enterType;
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }

    public String getCzPrice() {
        return czPrice;
    }

    public void setCzPrice(String czPrice) {
        this.czPrice = czPrice;
    }

    @Override
    public String toString() {
        return "WeiXinPayResult{" +
                "orderId='" + orderId + '\'' +
                ", enterType='" + enterType + '\'' +
                ", czPrice='" + czPrice + '\'' +
                '}';
    }
}
