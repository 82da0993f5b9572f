/*
 * Serializable holder for five string payment parameters, filled through setters and read back
 * through getters, with a toString that prints each value in quotes.
 */
package com.velnonix.onebuy.bean;

import java.io.Serializable;

public class OneBuyPayParameters implements Serializable {

    /**
     * Four fields start with a capital letter, so their setters can assign them without this
     * because the lowercase parameter name does not shadow them; renaming such a field to the
     * lowercase name would turn that assignment into a self-assignment of the parameter.
     */
    private String Parameters;
    private String AppId;
    private String MchId;
    private String TotalFee;
    private String orderId;

    public String getParameters() {
        return Parameters;
    }

    public void setParameters(String parameters) {
        Parameters = parameters;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getMchId() {
        return MchId;
    }

    public void setMchId(String mchId) {
        MchId = mchId;
    }

    public String getTotalFee() {
        return TotalFee;
    }

    public void setTotalFee(String totalFee) {
        TotalFee = totalFee;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "OneBuyPayParameters{" +
                "Parameters='" + Parameters + '\'' +
                ", AppId='" + AppId + '\'' +
                ", MchId='" + MchId + '\'' +
                ", TotalFee='" + TotalFee + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
