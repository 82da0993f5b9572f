/*
 * Holds one hospital's profile as a serializable record. It has identity and contact strings, int
 * credit level, comment count and attention value, a float comment score, and an ArrayList of
 * DoctorCoupon items. Accessors read and write fields directly without checks or copies. The
 * coupon list is reachable under two accessor pairs, getCouponList/setCouponList and
 * getVoucherList/setVoucherList, which both use VoucherList. toString prints every field in
 * declaration order.
 */
package com.velnonix.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Hospital implements Serializable {

    /**
     * With a fixed UID, field additions do not change the class identity that Java serialization
     * checks. Changing this number makes earlier streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2136832142224927294L;
    private String HospitalId;
    private String HospitalName;
    private String Province;
    private String City;
    private String Address;
    private String Phone;
    private String UserFace;
    private String HospitalPicture;
    private String Email;
    /**
     * An int with no range check; it defaults to 0 when never set.
     */
    private int CreditLevel;
    private String UserId;
    private String OperatingTime;
    private String Description;
    /**
     * A float that defaults to 0.0; toString prints it unquoted, for example CommentScore=4.5
     * after setCommentScore(4.5f).
     */
    private float CommentScore;
    private int CommentCount;
    /**
     * An int here, so an unset hospital reports 0.
     */
    private int IsAttention;
    /**
     * Independent of HospitalId; the two are set separately and never copied into each other.
     */
    private String Id;
    private String PicturePath;
    private String BusinessLicense;
    public String getBusinessLicense() {
        return BusinessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        BusinessLicense = businessLicense;
    }

    /**
     * Returns VoucherList, the same list that getVoucherList returns.
     */
    public ArrayList<DoctorCoupon> getCouponList() {
        return VoucherList;
    }

    /**
     * Replaces VoucherList; a later setVoucherList call overwrites this, and the reverse holds
     * too.
     */
    public void setCouponList( ArrayList<DoctorCoupon> voucherList) {
        VoucherList = voucherList;
    }

    /**
     * Declared as ArrayList, so both setters require one. When serialized, any DoctorCoupon
     * elements it holds are written as well and must be serializable.
     */
    private  ArrayList<DoctorCoupon> VoucherList;
    private String ShareUrl;

    public int getIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(int isAttention) {
        IsAttention = isAttention;
    }

    public String getHospitalId() {
        return HospitalId;
    }

    public void setHospitalId(String hospitalId) {
        HospitalId = hospitalId;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String userFace) {
        UserFace = userFace;
    }

    public String getHospitalPicture() {
        return HospitalPicture;
    }

    public void setHospitalPicture(String hospitalPicture) {
        HospitalPicture = hospitalPicture;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public int getCreditLevel() {
        return CreditLevel;
    }

    public void setCreditLevel(int creditLevel) {
        CreditLevel = creditLevel;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getOperatingTime() {
        return OperatingTime;
    }

    public void setOperatingTime(String operatingTime) {
        OperatingTime = operatingTime;
    }

    public float getCommentScore() {
        return CommentScore;
    }

    public void setCommentScore(float commentScore) {
        CommentScore = commentScore;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPicturePath() {
        return PicturePath;
    }

    public void setPicturePath(String picturePath) {
        PicturePath = picturePath;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    /**
     * Same list as getCouponList.
     */
    public ArrayList<DoctorCoupon> getVoucherList() {
        return VoucherList;
    }

    /**
     * Stores the caller's reference without copying it.
     */
    public void setVoucherList(ArrayList<DoctorCoupon> voucherList) {
        VoucherList = voucherList;
    }

    /**
     * Strings are quoted while numbers and the list are not, so a fresh instance prints
     * CreditLevel=0, CommentScore=0.0 and VoucherList=null.
     */
    @Override
    public String toString() {
        return "Hospital{" +
                "HospitalId='" + HospitalId + '\'' +
                ", HospitalName='" + HospitalName + '\'' +
                ", Province='" + Province + '\'' +
                ", City='" + City + '\'' +
                ", Address='" + Address + '\'' +
                ", Phone='" + Phone + '\'' +
                ", UserFace='" + UserFace + '\'' +
                ", HospitalPicture='" + HospitalPicture + '\'' +
                ", Email='" + Email + '\'' +
                ", CreditLevel=" + CreditLevel +
                ", UserId='" + UserId + '\'' +
                ", OperatingTime='" + OperatingTime + '\'' +
                ", Description='" + Description + '\'' +
                ", CommentScore=" + CommentScore +
                ", CommentCount=" + CommentCount +
                ", IsAttention=" + IsAttention +
                ", Id='" + Id + '\'' +
                ", PicturePath='" + PicturePath + '\'' +
                ", BusinessLicense='" + BusinessLicense + '\'' +
                ", VoucherList=" + VoucherList +
                ", ShareUrl='" + ShareUrl + '\'' +
                '}';
    }
}
