/*
 * Serializable carrier for a purchase result: order identity, price, status, creation time,
 * purchased codes, count, trade number, commodity name, client IP and city, and payment-password
 * state. Every value except buyStatus is held as a String, so numeric-looking fields such as
 * totalPrice and count must be parsed before any arithmetic. Nothing runs here beyond plain get
 * and set pairs and toString.
 */
package com.velnonix.onebuy.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure, and adding or
 * removing fields changes the identity of the serialized form.
 */
public class PayResult implements Serializable {

    private String orderId;
    private String totalPrice;
    private String status;
    private String createTime;
    private String codes;
    private String count;
    private String tradeNo;
    private String commName;
    private String ip;
    private String myEcoupon;
    private String city;
    /**
     * The only primitive field, so it defaults to 0 rather than null when never set.
     */
    private int buyStatus;
    private String payPwdStatus;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCodes() {
        return codes;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getCommName() {
        return commName;
    }

    public void setCommName(String commName) {
        this.commName = commName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMyEcoupon() {
        return myEcoupon;
    }

    public void setMyEcoupon(String myEcoupon) {
        this.myEcoupon = myEcoupon;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }

    public String getPayPwdStatus() {
        return payPwdStatus;
    }

    public void setPayPwdStatus(String payPwdStatus) {
        this.payPwdStatus = payPwdStatus;
    }

    @Override
    public String toString() {
        // buyStatus is printed inside quotes like the String fields even though it is an int, so
        // the output does not show which values are numeric.
        return "PayResult{" +
                "orderId='" + orderId + '\'' +
                ", totalPrice='" + totalPrice + '\'' +
                ", status='" + status + '\'' +
                ", createTime='" + createTime + '\'' +
                ", codes='" + codes + '\'' +
                ", count='" + count + '\'' +
                ", tradeNo='" + tradeNo + '\'' +
                ", commName='" + commName + '\'' +
                ", ip='" + ip + '\'' +
                ", myEcoupon='" + myEcoupon + '\'' +
                ", city='" + city + '\'' +
                ", buyStatus='" + buyStatus + '\'' +
                ", payPwdStatus='" + payPwdStatus + '\'' +
                '}';
    }
}
