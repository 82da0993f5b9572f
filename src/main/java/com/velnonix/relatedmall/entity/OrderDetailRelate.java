/*
 * Carries one order's detail, meaning the consignee and address strings, amounts, status and its
 * list of OrderRelate items, and flattens itself into an Android Parcel so it can travel between
 * components. writeToParcel writes fields in a fixed sequence, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same sequence. The nested OrderRelate list is written
 * and rebuilt element by element through OrderRelate's own parceling. Instances built by hand use
 * the no-arg constructor and the setters.
 */
package com.velnonix.relatedmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderDetailRelate implements Parcelable {

    /**
     * 订单明细
     */
    private int id;
    private String consignee;
    private String mobile;
    private String province;
    private String city;
    private String county;
    private String jiedao;
    private String beizhu;
    //实际支付
    private String amount;
    private String leftTime;
    private String status;

    public String getExpirationtime() {
        return expirationtime;
    }

    public void setExpirationtime(String expirationtime) {
        this.expirationtime = expirationtime;
    }

    private String expirationtime;
    private List<OrderRelate> orderCommodityList;
    private List<LogisticsInfo> logisticsInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getJiedao() {
        return jiedao;
    }

    public void setJiedao(String jiedao) {
        this.jiedao = jiedao;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<OrderRelate> getOrderCommodityList() {
        return orderCommodityList;
    }

    public void setOrderCommodityList(List<OrderRelate> orderCommodityList) {
        this.orderCommodityList = orderCommodityList;
    }

    public List<LogisticsInfo> getLogisticsInfo() {
        return logisticsInfo;
    }

    public void setLogisticsInfo(List<LogisticsInfo> logisticsInfo) {
        this.logisticsInfo = logisticsInfo;
    }

    public String getCustomAccount() {
        return CustomAccount;
    }

    /**
     * The parameter differs from the field only in first-letter case, so the bare assignment sets
     * the field.
     */
    public void setCustomAccount(String customAccount) {
        CustomAccount = customAccount;
    }

    private String CustomAccount;

    public int getIsReject() {
        return IsReject;
    }

    public void setIsReject(int isReject) {
        IsReject = isReject;
    }

    /**
     * IsReject is an int that reads 0 until set; in the parcel it sits between CustomAccount and
     * RejectId.
     */
    private int IsReject;

    public String getRejectId() {
        return RejectId;
    }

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


    public void setRejectId(String rejectId) {
        RejectId = rejectId;
    }

    private String RejectId;


    @Override
    public String toString() {
        return "OrderDetailRelate{" +
                "id=" + id +
                ", consignee='" + consignee + '\'' +
                ", mobile='" + mobile + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", county='" + county + '\'' +
                ", jiedao='" + jiedao + '\'' +
                ", beizhu='" + beizhu + '\'' +
                ", amount='" + amount + '\'' +
                ", leftTime='" + leftTime + '\'' +
                ", status='" + status + '\'' +
                ", expirationtime='" + expirationtime + '\'' +
                ", orderCommodityList=" + orderCommodityList +
                ", logisticsInfo=" + logisticsInfo +
                ", CustomAccount='" + CustomAccount + '\'' +
                ", IsReject=" + IsReject +
                ", RejectId=" + RejectId +
                '}';
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this one
     * keeps new OrderDetailRelate() available for building an instance through setters.
     */
    public OrderDetailRelate() {
        super();
    }

    /**
     * Reads 18 entries in exactly the order writeToParcel wrote them: two ints, one typed list and
     * fifteen strings. A Parcel keeps no field names, so a read out of step shifts every later
     * value. Swapping the reads of mobile and province, for example, would silently exchange them
     * because both are strings.
     */
    public OrderDetailRelate(Parcel in) {
        id = in.readInt();
        consignee = in.readString();
        mobile = in.readString();
        province = in.readString();
        city = in.readString();
        county = in.readString();
        jiedao = in.readString();
        beizhu = in.readString();
        amount = in.readString();
        leftTime = in.readString();
        status = in.readString();
        expirationtime = in.readString();
        // Rebuilds the item list by calling OrderRelate.CREATOR for each element; a null list
        // written by writeTypedList comes back as null rather than empty.
        orderCommodityList = in.createTypedArrayList(OrderRelate.CREATOR);
        CustomAccount = in.readString();
        IsReject = in.readInt();
        RejectId = in.readString();
        voucherFaceAmount = in.readString();
        voucherId = in.readString();
    }

    /**
     * Android needs this public static CREATOR to rebuild instances from a Parcel;
     * createFromParcel simply delegates to the Parcel constructor.
     */
    public static final Creator<OrderDetailRelate> CREATOR = new Creator<OrderDetailRelate>() {
        @Override
        public OrderDetailRelate createFromParcel(Parcel in) {
            return new OrderDetailRelate(in);
        }

        // Returns an array of the requested size with every slot null, as the Creator contract
        // expects.
        @Override
        public OrderDetailRelate[] newArray(int size) {
            return new OrderDetailRelate[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read in the Parcel constructor at the same position, and the
     * reverse also holds; flags are not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(consignee);
        dest.writeString(mobile);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(jiedao);
        dest.writeString(beizhu);
        dest.writeString(amount);
        dest.writeString(leftTime);
        dest.writeString(status);
        dest.writeString(expirationtime);
        // Writes the list's size and then each OrderRelate through its own writeToParcel, or -1
        // when the list is null.
        dest.writeTypedList(orderCommodityList);
        dest.writeString(CustomAccount);
        dest.writeInt(IsReject);
        dest.writeString(RejectId);
        dest.writeString(voucherFaceAmount);
        dest.writeString(voucherId);
    }
}
