/*
 * Holds one forum post as a flat serializable record. Texts, ids, counters and prices are strings,
 * a few flags are booleans or ints, and related entries sit in lists of SubLog, MallItemObject and
 * CircleLable. Every accessor reads or writes exactly one field, with no validation, conversion or
 * copying, so callers that need numbers must parse strings such as Price or ReplyCount themselves.
 * The IsFavorite, IsBaoMing and IsVote flags each have two getter or setter names bound to one
 * field, so a write through either name is seen by both. toString renders all fields into one
 * line.
 */
package com.velnonix.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * When an instance goes through Java serialization, any elements held in SubLogs, Product and
 * Lables are written too. Their classes must therefore be serializable whenever those lists are
 * non-empty, or writing fails with NotSerializableException.
 */
public class ForumShare implements Serializable {

    /**
     * With a fixed UID, adding or removing fields does not by itself change the class identity
     * that Java serialization checks. Changing this number makes streams written before fail to
     * read with InvalidClassException.
     */
    private static final long serialVersionUID = 130508256350159379L;
    private String UserFace;
    private String Price4;
    /**
     * Defaults to false. It is written by both setIsFavorite and setFavorite and read only through
     * isFavorite, since no getIsFavorite exists.
     */
    private boolean IsFavorite;
    private String ImgUrl;
    private String ClassName4;
    private String Price2;
    private String Price5;
    /**
     * Kept as a string like the other Price fields. Nothing here derives it from Price through
     * Price5, so callers must set it themselves.
     */
    private String PriceTotal;
    /**
     * Separate from the Id field below: getID/setID and getId/setId touch different fields, so
     * setting one leaves the other null.
     */
    private String ID;
    /**
     * ClickCount and ClickCountVirtual are independent strings, and nothing here keeps them in
     * step.
     */
    private String ClickCount;
    private String DetailContent;
    private String province;
    private String City;
    private String ClassName3;
    private String PostType;
    /**
     * Stored by reference: setSubLogs keeps the caller's list and getSubLogs hands back that same
     * list, so edits on either side are shared.
     */
    private List<SubLog> SubLogs;
    private String Sex;
    private String IsAttention;
    private String LableIds;
    private String UserId;
    private String LastReplyTime;
    private String PostId;
    private String DoctorName;
    private String DoctorId;
    private String IsRecommend;
    private String ClassName2;
    private String HospitalName;
    /**
     * The same reference sharing as SubLogs applies to this list of MallItemObject entries.
     */
    private List<MallItemObject> Product;
    private String Title;
    private String UserType;
    private String ReplyCount;
    private String Price3;
    private String UserNickName;
    private String Price;
    /**
     * Time values such as AddTime and LastReplyTime are plain strings, so any comparison or
     * sorting by time is left to callers after parsing.
     */
    private String AddTime;
    private String HospitalId;
    private String GoodCount;
    private String ImgUrl3;
    private String ProductId;
    private String ClassName;
    /**
     * Declared as ArrayList rather than List, so setLables only accepts an ArrayList, and callers
     * holding another List type must convert first.
     */
    private ArrayList<CircleLable> Lables;
    private String ClickCountVirtual;
    private String ClassName5;
    private String GoodState;
    private String CircleId;
    /**
     * An int, so an unset instance reports 0 rather than null, unlike the string flags such as
     * IsAttention.
     */
    private int IsAccept;
    /**
     * The explicit 0 equals the int default, so getIsQFA returns 0 until setIsQFA is called.
     */
    private int IsQFA = 0;
    /**
     * Reached under two names: isIsBaoMing/setIsBaoMing and isBaoMing/setBaoMing all read or write
     * this one field.
     */
    private boolean IsBaoMing;
    private String AdId;
    private String VoteCode;
    /**
     * Likewise bound to both isIsVote/setIsVote and isVote/setVote.
     */
    private boolean IsVote;
    private String AdState;
    private String Id;
    private String TableInfoId;
    /**
     * A plain int with no range check; it stays 0 until setExpand is called.
     */
    private int expand;
    private String IsOfficial;
    private String PVoteCount;
    private String KefuAccount;
    private String SystemKeFuAccount;
    private String StType;
    private String AuthorNickName;
    private String CommentContent;

    /**
     * Distinct from QFAShareUrl declared below; each has its own getter and setter.
     */
    private String ShareUrl;

    /**
     * Returns a field declared further down, which Java allows because field order within a class
     * does not affect access.
     */
    public String getQFAShareUrl() {
        return QFAShareUrl;
    }

    /**
     * Stores the given value as is; it has no effect on ShareUrl.
     */
    public void setQFAShareUrl(String qfaShareUrl) {
        QFAShareUrl = qfaShareUrl;
    }

    private String QFAShareUrl;
    private String AuthIntro;
    private String Videourl;

    /**
     * The vote count is text, so parse it before any arithmetic.
     */
    public String getPVoteCount() {
        return PVoteCount;
    }

    public void setPVoteCount(String PVoteCount) {
        this.PVoteCount = PVoteCount;
    }

    /**
     * Returns 0 on a fresh instance, because int fields start at 0.
     */
    public int getExpand() {
        return expand;
    }

    public void setExpand(int expand) {
        this.expand = expand;
    }

    public String getPriceTotal() {
        return PriceTotal;
    }

    public void setPriceTotal(String priceTotal) {
        PriceTotal = priceTotal;
    }

    /**
     * Writes the same field as setFavorite; whichever of the two runs last decides what isFavorite
     * returns.
     */
    public void setIsFavorite(boolean mulu) {
        IsFavorite = mulu;
    }

    public String getClickCountVirtual() {
        return ClickCountVirtual;
    }

    public void setClickCountVirtual(String clickCountVirtual) {
        ClickCountVirtual = clickCountVirtual;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getLableIds() {
        return LableIds;
    }

    public void setLableIds(String lableIds) {
        LableIds = lableIds;
    }

    public String getIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(String isAttention) {
        IsAttention = isAttention;
    }

    public String getHospitalId() {
        return HospitalId;
    }

    public void setHospitalId(String hospitalId) {
        HospitalId = hospitalId;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getImgUrl3() {
        return ImgUrl3;
    }

    public void setImgUrl3(String imgUrl3) {
        ImgUrl3 = imgUrl3;
    }

    /**
     * Returns the stored list itself, so a caller adding items changes this object too.
     */
    public List<MallItemObject> getProduct() {
        return Product;
    }

    /**
     * Keeps the given reference without copying; passing null makes getProduct return null.
     */
    public void setProduct(List<MallItemObject> product) {
        Product = product;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getPrice5() {
        return Price5;
    }

    public void setPrice5(String price5) {
        Price5 = price5;
    }

    public String getClassName4() {
        return ClassName4;
    }

    public void setClassName4(String className4) {
        ClassName4 = className4;
    }

    /**
     * Reads ID, not Id; see getId for the other identifier field.
     */
    public String getID() {
        return ID;
    }

    /**
     * Changes only ID, so getId keeps returning its own value.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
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

    public String getLastReplyTime() {
        return LastReplyTime;
    }

    public void setLastReplyTime(String lastReplyTime) {
        LastReplyTime = lastReplyTime;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getPrice3() {
        return Price3;
    }

    public void setPrice3(String price3) {
        Price3 = price3;
    }

    public String getDetailContent() {
        return DetailContent;
    }

    public void setDetailContent(String detailContent) {
        DetailContent = detailContent;
    }

    public String getClassName2() {
        return ClassName2;
    }

    public void setClassName2(String className2) {
        ClassName2 = className2;
    }

    public String getGoodState() {
        return GoodState;
    }

    public void setGoodState(String goodState) {
        GoodState = goodState;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public String getClassName5() {
        return ClassName5;
    }

    public void setClassName5(String className5) {
        ClassName5 = className5;
    }

    public String getClickCount() {
        return ClickCount;
    }

    public void setClickCount(String clickCount) {
        ClickCount = clickCount;
    }

    public String getPrice4() {
        return Price4;
    }

    public void setPrice4(String price4) {
        Price4 = price4;
    }

    public String getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(String replyCount) {
        ReplyCount = replyCount;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String userFace) {
        UserFace = userFace;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public String getPrice2() {
        return Price2;
    }

    public void setPrice2(String price2) {
        Price2 = price2;
    }

    public String getClassName3() {
        return ClassName3;
    }

    public void setClassName3(String className3) {
        ClassName3 = className3;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPostType() {
        return PostType;
    }

    public void setPostType(String postType) {
        PostType = postType;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getCircleId() {
        return CircleId;
    }

    public void setCircleId(String circleId) {
        CircleId = circleId;
    }

    /**
     * Hands back the stored list, not a copy, in the same way as getProduct.
     */
    public List<SubLog> getSubLogs() {
        return SubLogs;
    }

    /**
     * Replaces the reference; the old list is no longer reachable through this object.
     */
    public void setSubLogs(List<SubLog> subLogs) {
        SubLogs = subLogs;
    }

    /**
     * Same value as isBaoMing, since both return IsBaoMing.
     */
    public boolean isIsBaoMing() {
        return IsBaoMing;
    }

    public void setIsBaoMing(boolean isBaoMing) {
        IsBaoMing = isBaoMing;
    }

    public String getAdId() {
        return AdId;
    }

    public void setAdId(String adId) {
        AdId = adId;
    }

    public String getPostId() {
        return PostId;
    }

    public void setPostId(String postId) {
        PostId = postId;
    }

    public String getVoteCode() {
        return VoteCode;
    }

    public void setVoteCode(String voteCode) {
        VoteCode = voteCode;
    }

    /**
     * Same value as isVote, since both read IsVote.
     */
    public boolean isIsVote() {
        return IsVote;
    }

    public void setIsVote(boolean isVote) {
        IsVote = isVote;
    }

    public String getAdState() {
        return AdState;
    }

    public void setAdState(String adState) {
        AdState = adState;
    }

    /**
     * The only reader of IsFavorite, whether it was written via setIsFavorite or setFavorite.
     */
    public boolean isFavorite() {
        return IsFavorite;
    }

    public void setFavorite(boolean favorite) {
        IsFavorite = favorite;
    }

    public boolean isBaoMing() {
        return IsBaoMing;
    }

    /**
     * Overwrites what setIsBaoMing stored, and the reverse holds too.
     */
    public void setBaoMing(boolean baoMing) {
        IsBaoMing = baoMing;
    }

    public boolean isVote() {
        return IsVote;
    }

    /**
     * Shares IsVote with setIsVote; the later call wins.
     */
    public void setVote(boolean vote) {
        IsVote = vote;
    }


    /**
     * Returns the stored ArrayList itself, so edits by the caller show up here.
     */
    public ArrayList<CircleLable> getLables() {
        return Lables;
    }

    /**
     * Keeps the caller's ArrayList reference without copying it.
     */
    public void setLables(ArrayList<CircleLable> lables) {
        Lables = lables;
    }

    /**
     * Reads Id, which is independent of the ID returned by getID.
     */
    public String getId() {
        return Id;
    }

    /**
     * Changes only Id, leaving ID as it was.
     */
    public void setId(String id) {
        Id = id;
    }

    public String getTableInfoId() {
        return TableInfoId;
    }

    public void setTableInfoId(String tableInfoId) {
        TableInfoId = tableInfoId;
    }

    /**
     * Accepts any int; no check limits it to a set of values.
     */
    public void setIsAccept(int isAccept) {
        IsAccept = isAccept;
    }

    /**
     * Returns 0 if setIsAccept was never called.
     */
    public int getIsAccept() {
        return IsAccept;
    }

    /**
     * Returns 0 for a fresh instance because of the field initializer.
     */
    public int getIsQFA() {
        return IsQFA;
    }

    /**
     * Any int is stored, replacing the initial 0.
     */
    public void setIsQFA(int isQFA) {
        IsQFA = isQFA;
    }

    public String getIsOfficial() {
        return IsOfficial;
    }

    public void setIsOfficial(String isOfficial) {
        IsOfficial = isOfficial;
    }

    public String getKefuAccount() {
        return KefuAccount;
    }

    public void setKefuAccount(String kefuAccount) {
        KefuAccount = kefuAccount;
    }

    public String getStType() {
        return StType;
    }

    public void setStType(String stType) {
        StType = stType;
    }

    public String getAuthorNickName() {
        return AuthorNickName;
    }

    public void setAuthorNickName(String authorNickName) {
        AuthorNickName = authorNickName;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String commentContent) {
        CommentContent = commentContent;
    }

    /**
     * Returns ShareUrl only; the other link is kept apart in QFAShareUrl.
     */
    public String getShareUrl() {
        return ShareUrl;
    }


    /**
     * Stores the value as is, with no format check.
     */
    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public String getAuthIntro() {
        return AuthIntro;
    }

    public void setAuthIntro(String authIntro) {
        AuthIntro = authIntro;
    }

    public String getVideourl() {
        return Videourl;
    }

    public void setVideourl(String videourl) {
        Videourl = videourl;
    }

    public String getSystemKeFuAccount() {
        return SystemKeFuAccount;
    }

    public void setSystemKeFuAccount(String systemKeFuAccount) {
        SystemKeFuAccount = systemKeFuAccount;
    }

    /**
     * Hand-written, so a new field shows up here only if it is added to this chain. Strings are
     * wrapped in single quotes while booleans, ints and lists are not: a fresh instance prints
     * Title='null', IsVote=false, IsQFA=0 and SubLogs=null, and a set list prints through its own
     * toString, such as Lables=[a, b] for an ArrayList. Order mostly follows declaration order,
     * except SystemKeFuAccount, which is printed last.
     */
    @Override
    public String toString() {
        return "ForumShare{" +
                "UserFace='" + UserFace + '\'' +
                ", Price4='" + Price4 + '\'' +
                ", IsFavorite=" + IsFavorite +
                ", ImgUrl='" + ImgUrl + '\'' +
                ", ClassName4='" + ClassName4 + '\'' +
                ", Price2='" + Price2 + '\'' +
                ", Price5='" + Price5 + '\'' +
                ", PriceTotal='" + PriceTotal + '\'' +
                ", ID='" + ID + '\'' +
                ", ClickCount='" + ClickCount + '\'' +
                ", DetailContent='" + DetailContent + '\'' +
                ", province='" + province + '\'' +
                ", City='" + City + '\'' +
                ", ClassName3='" + ClassName3 + '\'' +
                ", PostType='" + PostType + '\'' +
                ", SubLogs=" + SubLogs +
                ", Sex='" + Sex + '\'' +
                ", IsAttention='" + IsAttention + '\'' +
                ", LableIds='" + LableIds + '\'' +
                ", UserId='" + UserId + '\'' +
                ", LastReplyTime='" + LastReplyTime + '\'' +
                ", PostId='" + PostId + '\'' +
                ", DoctorName='" + DoctorName + '\'' +
                ", DoctorId='" + DoctorId + '\'' +
                ", IsRecommend='" + IsRecommend + '\'' +
                ", ClassName2='" + ClassName2 + '\'' +
                ", HospitalName='" + HospitalName + '\'' +
                ", Product=" + Product +
                ", Title='" + Title + '\'' +
                ", UserType='" + UserType + '\'' +
                ", ReplyCount='" + ReplyCount + '\'' +
                ", Price3='" + Price3 + '\'' +
                ", UserNickName='" + UserNickName + '\'' +
                ", Price='" + Price + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", HospitalId='" + HospitalId + '\'' +
                ", GoodCount='" + GoodCount + '\'' +
                ", ImgUrl3='" + ImgUrl3 + '\'' +
                ", ProductId='" + ProductId + '\'' +
                ", ClassName='" + ClassName + '\'' +
                ", Lables=" + Lables +
                ", ClickCountVirtual='" + ClickCountVirtual + '\'' +
                ", ClassName5='" + ClassName5 + '\'' +
                ", GoodState='" + GoodState + '\'' +
                ", CircleId='" + CircleId + '\'' +
                ", IsAccept=" + IsAccept +
                ", IsQFA=" + IsQFA +
                ", IsBaoMing=" + IsBaoMing +
                ", AdId='" + AdId + '\'' +
                ", VoteCode='" + VoteCode + '\'' +
                ", IsVote=" + IsVote +
                ", AdState='" + AdState + '\'' +
                ", Id='" + Id + '\'' +
                ", TableInfoId='" + TableInfoId + '\'' +
                ", expand=" + expand +
                ", IsOfficial='" + IsOfficial + '\'' +
                ", PVoteCount='" + PVoteCount + '\'' +
                ", KefuAccount='" + KefuAccount + '\'' +
                ", StType='" + StType + '\'' +
                ", AuthorNickName='" + AuthorNickName + '\'' +
                ", CommentContent='" + CommentContent + '\'' +
                ", ShareUrl='" + ShareUrl + '\'' +
                ", QFAShareUrl='" + QFAShareUrl + '\'' +
                ", AuthIntro='" + AuthIntro + '\'' +
                ", Videourl='" + Videourl + '\'' +
                ", SystemKeFuAccount='" + SystemKeFuAccount + '\'' +
                '}';
    }
}
