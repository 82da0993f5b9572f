/*
 * Serializable bean for one trade round of a commodity together with an optional order placed in
 * it: identity, cover image, price in the virtual-coin unit, counts, start and close times, winner
 * data, the order and its purchase codes, and a current-time value and city. Fields are set one by
 * one and read back unchanged; no method computes or checks anything. Most values are Strings,
 * with ecoupon an int and curTime a long.
 */
package com.velnonix.onebuy.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the identity of the serialized form follows the field set
 * and changes when fields are added or removed.
 */
public class Trade implements Serializable {


    /**
     * tradeNo : 商品期号
     * commName : 商品名称
     * commodityId : 商品Id
     * coverImgUrl : 封面图
     * ecoupon : 商品的虚拟币价格
     * totalCount : 总量
     * remainCount : 剩余量
     * startTime : 开始时间
     * closeTime : 关闭时间
     * targetCode : 中奖的编码
     * targetUser : 中奖的用户
     * orderCount : 我参与的人次
     * orderStatus : 订单状态
     * totalPrice :  "订单总额"
     * postType :  "领取方式"
     * orderId   "订单Id"
     */



    private String tradeNo = "";
    private String commName;
    private String commodityId;
    private String coverImgUrl;
    /**
     * ecoupon is an int and defaults to 0 when never set, unlike the String price fields, which
     * default to null.
     */
    private int ecoupon;
    /**
     * As text, a remainCount of "5" compares greater than a totalCount of "10", so parse both
     * before comparing.
     */
    private String totalCount;
    private String remainCount;
    private String status;
    private String startTime;
    private String closeTime;
    /**
     * targetUser nests a User object, which toString prints through its own toString.
     */
    private User targetUser;
    private String targetCode;
    private String orderCount;

    /**
     * winCount and joinCount have their fields declared just below these accessors; they are
     * stored and returned without conversion.
     */
    public String getWinCount() {
        return winCount;
    }

    public void setWinCount(String winCount) {
        this.winCount = winCount;
    }

    private String winCount;

    private String joinCount;

    public String getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(String joinCount) {
        this.joinCount = joinCount;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }


    /**
     * orderStatus, totalPrice and postType are declared after their accessors above; position has
     * no effect on behaviour.
     */
    private String orderStatus;
    private String totalPrice;
    private String postType;

    private String orderId;


    /**
     * commoId exists alongside commodityId; each has its own accessors and neither is filled from
     * the other.
     */
    private String commoId;

    private String createTime;

    /**
     * codes is one String for the purchase codes; this class does not split or count them, so
     * count is kept separately and nothing ties the two together.
     */
    private String codes;

    private String count;

    /**
     * myEcoupon is a String while ecoupon is an int, so combining them needs a conversion.
     */
    private String myEcoupon;


    /**
     * curTime is a primitive long that defaults to 0 when unset, so a stored 0 cannot be told
     * apart from a missing value.
     */
    private long curTime;

    private String city;

    /**
     * tradeNo starts as an empty string, so this returns "" rather than null until a value is set,
     * unlike the other String fields.
     */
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

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public int getEcoupon() {
        return ecoupon;
    }

    public void setEcoupon(int ecoupon) {
        this.ecoupon = ecoupon;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(String remainCount) {
        this.remainCount = remainCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public User getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(User targetUser) {
        this.targetUser = targetUser;
    }

    public String getTargetCode() {
        return targetCode;
    }

    public void setTargetCode(String targetCode) {
        this.targetCode = targetCode;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    public String getCommoId() {
        return commoId;
    }

    public void setCommoId(String commoId) {
        this.commoId = commoId;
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

    public String getMyEcoupon() {
        return myEcoupon;
    }

    public void setMyEcoupon(String myEcoupon) {
        this.myEcoupon = myEcoupon;
    }


    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        // Lists every field, printing ecoupon unquoted but curTime inside quotes, so the quoting
        // does not reveal which values are numeric.
        return "Trade{" +
                "tradeNo='" + tradeNo + '\'' +
                ", commName='" + commName + '\'' +
                ", commodityId='" + commodityId + '\'' +
                ", coverImgUrl='" + coverImgUrl + '\'' +
                ", ecoupon=" + ecoupon +
                ", totalCount='" + totalCount + '\'' +
                ", remainCount='" + remainCount + '\'' +
                ", status='" + status + '\'' +
                ", startTime='" + startTime + '\'' +
                ", closeTime='" + closeTime + '\'' +
                ", targetUser=" + targetUser +
                ", targetCode='" + targetCode + '\'' +
                ", orderCount='" + orderCount + '\'' +
                ", winCount='" + winCount + '\'' +
                ", joinCount='" + joinCount + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", totalPrice='" + totalPrice + '\'' +
                ", postType='" + postType + '\'' +
                ", orderId='" + orderId + '\'' +
                ", commoId='" + commoId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", codes='" + codes + '\'' +
                ", count='" + count + '\'' +
                ", myEcoupon='" + myEcoupon + '\'' +
                ", curTime='" + curTime + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
