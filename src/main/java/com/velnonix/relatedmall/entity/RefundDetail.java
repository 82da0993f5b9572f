/*
 * Holds one after-sale refund record as mutable, Java-serializable fields with getters and
 * setters, including after_count, after_allow_money, status, explain and a list of LogisticsInfo.
 * Unlike in MyOrderDetail, id and return_type are Strings here, so values moving between the two
 * classes need conversion.
 */
package com.velnonix.relatedmall.entity;

import java.io.Serializable;
import java.util.List;

public class RefundDetail implements Serializable {

    public int getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(int refund_status) {
        this.refund_status = refund_status;
    }

    /**
     * refund_status and after_count are ints that read 0 until set, so a stored 0 cannot be told
     * apart from a value never assigned.
     */
    private int refund_status;
    private String attribute;

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    /**
     * 售后列表
     */
    private int after_count;//退款数量

    public int getAfter_count() {
        return after_count;
    }

    public void setAfter_count(int after_count) {
        this.after_count = after_count;
    }
    private List<LogisticsInfo> logisticsInfo;
    /**
     * Returns the stored list itself, which is null until setLogisticsInfo is called;
     * setLogisticsInfo keeps the caller's list, not a copy.
     */
    public List<LogisticsInfo> getLogisticsInfo() {
        return logisticsInfo;
    }

    public void setLogisticsInfo(List<LogisticsInfo> logisticsInfo) {
        this.logisticsInfo = logisticsInfo;
    }
    private int paycount;
    /**
     * price and after_allow_money are Strings, so they must be parsed before comparing or summing
     * amounts.
     */
    private String price;

    public int getPaycount() {
        return paycount;
    }

    public void setPaycount(int paycount) {
        this.paycount = paycount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSuccesstime() {
        return successtime;
    }

    public void setSuccesstime(String successtime) {
        this.successtime = successtime;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    /**
     * smallImg and img_url are two separate image strings, each set independently.
     */
    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    /**退款明细*/

    private String successtime;
    private String img_url;
    private String smallImg;
    /**
     * return_type is a String, so comparing it against a number means parsing it first, and a null
     * value makes Integer.parseInt throw NumberFormatException.
     */
    private String return_type;
    public String getReturn_type() {
        return return_type;
    }

    public void setReturn_type(String return_type) {
        this.return_type = return_type;
    }
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAfter_allow_money() {
        return after_allow_money;
    }

    public void setAfter_allow_money(String after_allow_money) {
        this.after_allow_money = after_allow_money;
    }
    private String explain;
    private  String status;
    private String after_allow_money;

    public String getCommodity_name() {
        return commodity_name;
    }

    public void setCommodity_name(String commodity_name) {
        this.commodity_name = commodity_name;
    }

    private String commodity_name;
}
