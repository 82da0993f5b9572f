/*
 * Holds one search result as a flat serializable bean whose fields are written and read through
 * plain accessors, with no validation, conversion or logic between them. Counts and prices are
 * kept as strings, so callers parse them and get null for anything never set; type and IsAttention
 * are the only int fields and start at 0. Two accessor pairs share the ClickCountVirtual field,
 * and toString renders every field for logging or debugging.
 */
package com.velnonix.entity;

import java.io.Serializable;

/**
 * 搜索实体类
 */
public class SearchObject implements Serializable {

    /**
     * Fixed serialization id: while it stays the same, instances serialized before a compatible
     * field change can still be read, and changing it makes every earlier serialized form fail
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 640191101061345348L;
    /**
     * Starts at 0 when never set; typeName is an independent field, so setting type never updates
     * typeName, nor the reverse.
     */
    private int type;
    private String typeName;
    private String ID;
    private String ImgUrl;
    private String Title;
    /**
     * Prices here and in MarketPrice are text, so comparing them as strings misorders values:
     * "9.9".compareTo("10") is positive because '9' sorts after '1'. Parse them to numbers before
     * comparing or doing arithmetic.
     */
    private String PreferPrice;
    private String Province;
    private String SmallImgUrl;
    private String City;
    private String LinkUrl;
    private String HospitalName;
    private String MarketPrice;
    private String HonSay;
    private String UserNickName;
    private String IsRecommend;
    /**
     * Counts such as ReplyCount, GoodCount and OrderCount are strings that stay null until set;
     * code that adds to them must parse first, and Integer.parseInt throws NumberFormatException
     * on null or non-numeric text.
     */
    private String ReplyCount;
    private String GoodCount;
    /**
     * Backing field for both getClickCount/setClickCount and
     * getClickCountVirtual/setClickCountVirtual; a value written through either pair is what both
     * getters return.
     */
    private String ClickCountVirtual;
    private String UserFace;
    private String DetailContent;
    private String PostType;
    private String TableInfoId;
    private String CircleName;
    private String DoctorName;
    private String JobTitle;
    private String CreditLevel;
    private String DoctorId;
    private String HospitalId;
    private String UserType;
    /**
     * The explicit 0 is the value an int field gets anyway; unlike the String IsAttention in
     * SuperCircle and TTUser, this one can never be null.
     */
    private int IsAttention = 0;
    private String UserId;
    private String ClassName;
    private String Intro;
    private String LableName;

    public String getLableName() {
        return LableName;
    }

    public void setLableName(String lableName) {
        LableName = lableName;
    }

    public int getIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(int isAttention) {
        IsAttention = isAttention;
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



    public String getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(String replyCount) {
        ReplyCount = replyCount;
    }

    /**
     * Declared among the accessors instead of with the other fields; its placement has no effect
     * on behaviour, and toString prints it last.
     */
    private String OrderCount;
    /**
     * Reads ClickCountVirtual, so after setClickCountVirtual("5") this returns "5" too; there is
     * no separate click-count field.
     */
    public String getClickCount() {
        return ClickCountVirtual;
    }

    public void setClickCount(String clickCount) {
        ClickCountVirtual = clickCount;
    }

    public String getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(String orderCount) {
        OrderCount = orderCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getID() {
        return ID;
    }

    /**
     * The parameter has the field's name, so this. is required; a bare assignment would set the
     * parameter to itself and leave the field unchanged.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPreferPrice() {
        return PreferPrice;
    }

    public void setPreferPrice(String preferPrice) {
        PreferPrice = preferPrice;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getSmallImgUrl() {
        return SmallImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        SmallImgUrl = smallImgUrl;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public String getMarketPrice() {
        return MarketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        MarketPrice = marketPrice;
    }

    public String getHonSay() {
        return HonSay;
    }

    public void setHonSay(String honSay) {
        HonSay = honSay;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String userNickName) {
        UserNickName = userNickName;
    }

    public String getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        IsRecommend = isRecommend;
    }

    public String getGoodCount() {
        return GoodCount;
    }

    public void setGoodCount(String goodCount) {
        GoodCount = goodCount;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String userFace) {
        UserFace = userFace;
    }

    public String getDetailContent() {
        return DetailContent;
    }

    public void setDetailContent(String detailContent) {
        DetailContent = detailContent;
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

    public String getCircleName() {
        return CircleName;
    }

    public void setCircleName(String circleName) {
        CircleName = circleName;
    }


    //DoctorId	医生Id
    //DoctorName	医生名称
    //JobTitle	职称
    //CreditLevel	信用等级

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    public String getCreditLevel() {
        return CreditLevel;
    }

    public void setCreditLevel(String creditLevel) {
        CreditLevel = creditLevel;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }
    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    /**
     * Same field as getClickCount, so the two getters always return identical values.
     */
    public String getClickCountVirtual() {
        return ClickCountVirtual;
    }

    public void setClickCountVirtual(String clickCountVirtual) {
        ClickCountVirtual = clickCountVirtual;
    }

    public String getHospitalId() {
        return HospitalId;
    }

    public void setHospitalId(String hospitalId) {
        HospitalId = hospitalId;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation, so an unset string shows as the word null inside
        // quotes, e.g. Title='null', while the int fields print bare, e.g. type=0. A field added
        // to the class appears here only if it is appended by hand.
        return "SearchObject{" +
                "type=" + type +
                ", typeName='" + typeName + '\'' +
                ", ID='" + ID + '\'' +
                ", ImgUrl='" + ImgUrl + '\'' +
                ", Title='" + Title + '\'' +
                ", PreferPrice='" + PreferPrice + '\'' +
                ", Province='" + Province + '\'' +
                ", SmallImgUrl='" + SmallImgUrl + '\'' +
                ", City='" + City + '\'' +
                ", LinkUrl='" + LinkUrl + '\'' +
                ", HospitalName='" + HospitalName + '\'' +
                ", MarketPrice='" + MarketPrice + '\'' +
                ", HonSay='" + HonSay + '\'' +
                ", UserNickName='" + UserNickName + '\'' +
                ", IsRecommend='" + IsRecommend + '\'' +
                ", ReplyCount='" + ReplyCount + '\'' +
                ", GoodCount='" + GoodCount + '\'' +
                ", ClickCountVirtual='" + ClickCountVirtual + '\'' +
                ", UserFace='" + UserFace + '\'' +
                ", DetailContent='" + DetailContent + '\'' +
                ", PostType='" + PostType + '\'' +
                ", TableInfoId='" + TableInfoId + '\'' +
                ", CircleName='" + CircleName + '\'' +
                ", DoctorName='" + DoctorName + '\'' +
                ", JobTitle='" + JobTitle + '\'' +
                ", CreditLevel='" + CreditLevel + '\'' +
                ", DoctorId='" + DoctorId + '\'' +
                ", HospitalId='" + HospitalId + '\'' +
                ", UserType='" + UserType + '\'' +
                ", IsAttention=" + IsAttention +
                ", UserId='" + UserId + '\'' +
                ", ClassName='" + ClassName + '\'' +
                ", Intro='" + Intro + '\'' +
                ", LableName='" + LableName + '\'' +
                ", OrderCount='" + OrderCount + '\'' +
                '}';
    }
}
