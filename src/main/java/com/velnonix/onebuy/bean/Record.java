/*
 * Serializable flat record combining order data, commodity data, trade-round counts, close and win
 * information, and key/value, share, address and logistics fields on one object, any of which may
 * be left null. Every value is a String except winUser, which nests a User object. The class only
 * stores and returns values; nothing is computed or validated.
 */
package com.velnonix.onebuy.bean;

import java.io.Serializable;

public class Record implements Serializable{


    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes;
     * change it only when old serialized data must be rejected.
     */
    private static final long serialVersionUID = 1L;
    /**
     * orderId "订单Id"
     * totalPrice "订单总额"
     * commoId "商品Id"
     * lastestTradeno  "最新的商品期号"
     * ecoupon  "商品的虚拟币价格"
     */

    private String orderId;
    private String totalPrice;
    /**
     * Trade carries both commoId and commodityId while this class has only commoId, so copying
     * between the two must pick the matching field explicitly.
     */
    private String commoId;
    /**
     * lastestTradeno keeps this spelling in its getter and setter names, so any name-based
     * serializer expects that exact key.
     */
    private String lastestTradeno;
    /**
     * ecoupon is a String here but an int in Trade, so moving the value between them requires a
     * conversion.
     */
    private String ecoupon;

    /**
     * key and value form a generic pair with no link to the other fields in this class.
     */
    private String key;
    private String value;
    private String shareId;
    private String addressId;
    private String logistics;


    /**
     * postType : 领取方式
     * coverImgUrl : 封面图
     */

    private String postType;
    private String coverImgUrl;


    /**
     * orderStatus : 订单状态
     */
    private String status;
    /**
     * status and orderStatus are separate fields with separate accessors; setting one does not
     * touch the other.
     */
    private String orderStatus;

    /**
     * totalCount : 总量
     * remainCount : 剩余量
     */
    private String remainCount;
    /**
     * Counts are Strings, so comparing remainCount with totalCount needs numeric parsing first; as
     * text "10" orders before "9".
     */
    private String totalCount;


    /**
     * commoName : 商品名称
     */

    private String commoName;

    /**
     * tradeno is distinct from lastestTradeno; both are stored and returned independently.
     */
    private String tradeno;

    private String winCount;

    private String closeTime;

    /**
     * targetCode : 中奖的编码
     */

    private String targetCode;

    /**
     * winUser : 中奖的用户
     */

    private User winUser;


    /**
     * The joinCount field these accessors use is declared after them, which Java allows because
     * method bodies may refer to fields declared later in the class.
     */
    public String getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(String joinCount) {
        this.joinCount = joinCount;
    }

    /**
     * joinCount  "我参与的人次"
     */
    private String joinCount;

    /**
     * Returns the nested User by reference, so changes made through it are visible through this
     * Record.
     */
    public User getWinUser() {
        return winUser;
    }

    public void setWinUser(User winUser) {
        this.winUser = winUser;
    }

    public String getTargetCode() {
        return targetCode;
    }

    public void setTargetCode(String targetCode) {
        this.targetCode = targetCode;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getWinCount() {
        return winCount;
    }

    public void setWinCount(String winCount) {
        this.winCount = winCount;
    }

    public String getTradeno() {
        return tradeno;
    }

    public void setTradeno(String tradeno) {
        this.tradeno = tradeno;
    }

    public String getCommoName() {
        return commoName;
    }

    public void setCommoName(String commoName) {
        this.commoName = commoName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(String remainCount) {
        this.remainCount = remainCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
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

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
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

    public String getLastestTradeno() {
        return lastestTradeno;
    }

    public void setLastestTradeno(String lastestTradeno) {
        this.lastestTradeno = lastestTradeno;
    }

    public String getEcoupon() {
        return ecoupon;
    }

    public void setEcoupon(String ecoupon) {
        this.ecoupon = ecoupon;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getLogistics() {
        return logistics;
    }

    public void setLogistics(String logistics) {
        this.logistics = logistics;
    }

    @Override
    public String toString() {
        // Prints winUser through its own toString and quotes each String field; joinCount is the
        // one field not included.
        return "Record{" +
                "winUser=" + winUser +
                ", targetCode='" + targetCode + '\'' +
                ", closeTime='" + closeTime + '\'' +
                ", winCount='" + winCount + '\'' +
                ", tradeno='" + tradeno + '\'' +
                ", commoName='" + commoName + '\'' +
                ", status='" + status + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", remainCount='" + remainCount + '\'' +
                ", totalCount='" + totalCount + '\'' +
                ", totalPrice='" + totalPrice + '\'' +
                ", postType='" + postType + '\'' +
                ", coverImgUrl='" + coverImgUrl + '\'' +
                ", orderId='" + orderId + '\'' +
                ", commoId='" + commoId + '\'' +
                ", lastestTradeno='" + lastestTradeno + '\'' +
                ", ecoupon='" + ecoupon + '\'' +
                ", key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", shareId='" + shareId + '\'' +
                ", addressId='" + addressId + '\'' +
                ", logistics='" + logistics + '\'' +
                '}';
    }
}
