/*
 * Holds the detail of one entry in a user's order list as mutable, Java-serializable fields, each
 * read and written through a getter and setter. Money values such as amount, TotalAfterMoney,
 * actualamount and voucherFaceAmount are kept as Strings, so callers parse them before any
 * arithmetic. Nested lists of OrderRelate, ShoppingAddresInfo and LogisticsInfo are stored by
 * reference: each setter keeps the caller's list object, so later changes to that list show
 * through the getter.
 */
package com.velnonix.relatedmall.entity;

import java.io.Serializable;
import java.util.List;

public class MyOrderDetail implements Serializable {

    /**
     * 我的订单 订单明细
     */
    private String status;

    private String ROWID;
    /**
     * id and order_id are separate ints; both read 0 until set.
     */
    private int id;
    /**
     * refund_status is an int and reads 0 until set, so a stored 0 cannot be told apart from a
     * value never assigned.
     */
    private int refund_status;

    private int order_id ;
    private String TotalAfterMoney;
    /**
     * return_type is an int here, while RefundDetail declares its own return_type and id as
     * Strings, so the same data cannot be copied between the two classes without conversion.
     */
    private int return_type;

    public String getVoucherFaceAmount() {
        return voucherFaceAmount;
    }

    public void setVoucherFaceAmount(String voucherFaceAmount) {
        this.voucherFaceAmount = voucherFaceAmount;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    private String voucherFaceAmount;
    private String voucherId;

    /**
     * Returns the stored list itself, which is null until setSubList is called.
     */
    public List<OrderRelate> getSubList() {
        return subList;
    }

    public void setSubList(List<OrderRelate> subList) {
        this.subList = subList;
    }

    private List<OrderRelate> subList;

    // 支付金额
    private String amount;
    private List<ShoppingAddresInfo> supplierInfo;
    private String successtime;
    private String img_url;
    private String explain;
    private List<LogisticsInfo> logisticsInfo;
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getROWID() {
        return ROWID;
    }

    public void setROWID(String ROWID) {
        this.ROWID = ROWID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(int refund_status) {
        this.refund_status = refund_status;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getTotalAfterMoney() {
        return TotalAfterMoney;
    }

    /**
     * The field name differs from the parameter only in the case of its first letter, so assigning
     * without this still targets the field.
     */
    public void setTotalAfterMoney(String totalAfterMoney) {
        TotalAfterMoney = totalAfterMoney;
    }

    public int getReturn_type() {
        return return_type;
    }

    public void setReturn_type(int return_type) {
        this.return_type = return_type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }



    public List<ShoppingAddresInfo> getSupplierInfo() {
        return supplierInfo;
    }

    public void setSupplierInfo(List<ShoppingAddresInfo> supplierInfo) {
        this.supplierInfo = supplierInfo;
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

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public List<LogisticsInfo> getLogisticsInfo() {
        return logisticsInfo;
    }

    public void setLogisticsInfo(List<LogisticsInfo> logisticsInfo) {
        this.logisticsInfo = logisticsInfo;
    }

    public String getServiceexplain() {
        return serviceexplain;
    }

    public void setServiceexplain(String serviceexplain) {
        this.serviceexplain = serviceexplain;
    }

    private String serviceexplain;


    public String getActualamount() {
        return actualamount;
    }

    public void setActualamount(String actualamount) {
        this.actualamount = actualamount;
    }

    private String actualamount;

    /**
     * Nested lists print through their own toString, which for standard list types prints each
     * element's toString, so one detail can expand into every OrderRelate's full text.
     */
    @Override
    public String toString() {
        return "MyOrderDetail{" +
                "subList=" + subList +
                ", status='" + status + '\'' +
                ", ROWID='" + ROWID + '\'' +
                ", id=" + id +
                ", refund_status=" + refund_status +
                ", order_id=" + order_id +
                ", TotalAfterMoney='" + TotalAfterMoney + '\'' +
                ", return_type=" + return_type +
                ", amount='" + amount + '\'' +
                ", supplierInfo=" + supplierInfo +
                ", successtime='" + successtime + '\'' +
                ", img_url='" + img_url + '\'' +
                ", explain='" + explain + '\'' +
                ", logisticsInfo=" + logisticsInfo +
                '}';
    }
}
