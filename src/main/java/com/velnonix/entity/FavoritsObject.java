/*
 * Carries one favourited entry as 29 mutable fields, almost all strings, with a getter and setter
 * per field and a toString that prints each of them. No method checks, parses or derives a value:
 * prices, counts and times stay as text exactly as set, and numeric work is left to callers. The
 * one list field is shared by reference. The one int field is the only member whose default is not
 * null.
 */
package com.velnonix.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable with no declared serialVersionUID, so Java serialization computes one from the
 * class shape; adding, removing or retyping a field changes it and makes earlier serialized forms
 * unreadable.
 */
public class FavoritsObject implements Serializable {
    private String ID;
    private String ProductId;
    private String Title;
    private String HospitalName;
    private String DoctorName;
    /**
     * Both prices are plain strings, so comparing or summing them needs parsing first; compared as
     * text, "99" sorts after "100" because '9' is greater than '1'.
     */
    private String PreferPrice;
    private String MarketPrice;
    private String Province;
    private String ImgUrl;
    private String SmallImgUrl;
    private String UserId;
    private String UserType;
    private String PostType;
    private String TableInfoId;
    private String DetailContent;
    private String UserNickName;
    private String LastReplyTime;
    /**
     * The counters are also strings, so incrementing one means parse, add and store back; nothing
     * here keeps them numeric.
     */
    private String ReplyCount;
    private String IsRecommend;
    private String ClickCount;
    private String GoodCount;
    /**
     * The only collection field; it stays null until setLables is called.
     */
    private ArrayList<CircleLable> Lables;
    private String UserFace;
    /**
     * Defaults to 0 when never set, so a stored 0 cannot be told apart from an unset value.
     */
    private int IsAttention;
    private String HonSay;
    private String OrderCount;
    private String Type;
    private String DoctorId;//医生id
    private String HospitalId;//医院id

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Because getID starts with two capitals, bean introspection keeps the property name as ID,
     * unlike getId in the coupon class, which yields id.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public String getPreferPrice() {
        return PreferPrice;
    }

    public void setPreferPrice(String preferPrice) {
        PreferPrice = preferPrice;
    }

    public String getMarketPrice() {
        return MarketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        MarketPrice = marketPrice;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getSmallImgUrl() {
        return SmallImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        SmallImgUrl = smallImgUrl;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getPostType() {
        return PostType;
    }

    public void setPostType(String postType) {
        PostType = postType;
    }

    public String getTableInfoId() {
        return TableInfoId;
    }

    public void setTableInfoId(String tableInfoId) {
        TableInfoId = tableInfoId;
    }

    public String getDetailContent() {
        return DetailContent;
    }

    public void setDetailContent(String detailContent) {
        DetailContent = detailContent;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String userNickName) {
        UserNickName = userNickName;
    }

    public String getLastReplyTime() {
        return LastReplyTime;
    }

    public void setLastReplyTime(String lastReplyTime) {
        LastReplyTime = lastReplyTime;
    }

    public String getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(String replyCount) {
        ReplyCount = replyCount;
    }

    public String getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        IsRecommend = isRecommend;
    }

    public String getClickCount() {
        return ClickCount;
    }

    public void setClickCount(String clickCount) {
        ClickCount = clickCount;
    }

    public String getGoodCount() {
        return GoodCount;
    }

    public void setGoodCount(String goodCount) {
        GoodCount = goodCount;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes labels changes
     * this object's state too.
     */
    public ArrayList<CircleLable> getLables() {
        return Lables;
    }

    /**
     * Stores the caller's list reference as is; later changes the caller makes to that list show
     * up here, and passing null clears it.
     */
    public void setLables(ArrayList<CircleLable> lables) {
        Lables = lables;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String userFace) {
        UserFace = userFace;
    }

    /**
     * Primitive int, so unlike the string getters this never returns null.
     */
    public int getIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(int isAttention) {
        IsAttention = isAttention;
    }

    public String getHonSay() {
        return HonSay;
    }

    public void setHonSay(String honSay) {
        HonSay = honSay;
    }

    public String getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(String orderCount) {
        OrderCount = orderCount;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    /**
     * DoctorId and HospitalId are independent strings; setting one does not touch the other or the
     * DoctorName and HospitalName fields.
     */
    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }

    public String getHospitalId() {
        return HospitalId;
    }

    public void setHospitalId(String hospitalId) {
        HospitalId = hospitalId;
    }

    /**
     * Builds the text by string concatenation, which prints null fields as null; the list is
     * printed through ArrayList.toString, which calls toString on each element, while a null list
     * prints as null.
     */
    @Override
    public String toString() {
        return "FavoritsObject{" +
                "ID='" + ID + '\'' +
                ", ProductId='" + ProductId + '\'' +
                ", Title='" + Title + '\'' +
                ", HospitalName='" + HospitalName + '\'' +
                ", DoctorName='" + DoctorName + '\'' +
                ", PreferPrice='" + PreferPrice + '\'' +
                ", MarketPrice='" + MarketPrice + '\'' +
                ", Province='" + Province + '\'' +
                ", ImgUrl='" + ImgUrl + '\'' +
                ", SmallImgUrl='" + SmallImgUrl + '\'' +
                ", UserId='" + UserId + '\'' +
                ", UserType='" + UserType + '\'' +
                ", PostType='" + PostType + '\'' +
                ", TableInfoId='" + TableInfoId + '\'' +
                ", DetailContent='" + DetailContent + '\'' +
                ", UserNickName='" + UserNickName + '\'' +
                ", LastReplyTime='" + LastReplyTime + '\'' +
                ", ReplyCount='" + ReplyCount + '\'' +
                ", IsRecommend='" + IsRecommend + '\'' +
                ", ClickCount='" + ClickCount + '\'' +
                ", GoodCount='" + GoodCount + '\'' +
                ", Lables=" + Lables +
                ", UserFace='" + UserFace + '\'' +
                ", IsAttention=" + IsAttention +
                ", HonSay='" + HonSay + '\'' +
                ", OrderCount='" + OrderCount + '\'' +
                ", Type='" + Type + '\'' +
                ", DoctorId='" + DoctorId + '\'' +
                ", HospitalId='" + HospitalId + '\'' +
                '}';
    }
}
