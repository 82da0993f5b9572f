/*
 * Holds one circle post or content item as a large mutable record of 51 instance fields, 46 of
 * them strings, each with a getter and setter, plus a toString that prints every instance field.
 * Nothing validates, parses or links fields; counts, prices, times and flags stay as text exactly
 * as set, so callers parse them when they need numbers. Nested data comes in two lists, one of
 * labels and one of ForumQFA entries, both held by reference. The two Boolean fields are wrappers
 * and may be null.
 */
package com.velnonix.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 圈子内容信息
 */
public class Forum implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized instances readable across compatible edits such
     * as adding a field; changing this number makes previously written data fail to deserialize
     * with an InvalidClassException.
     */
    private static final long serialVersionUID = -8798794731437207570L;
    /**
     * Several similar fields, such as UserNickName and NickName or ImgUrl and ImgUrls, are stored
     * separately and never synced; each setter writes only its own field.
     */
    private String ID;
    private String SubId;
    private String ClassNames;
    private String LastReplyTime;
    private String ImgUrl;
    private String ClickCount;
    private String ReplyCount;
    private String GoodCount;
    private String CircleId;
    private String CircleName;
    private String CircleImgUrl;
    private String PCId;
    private String Intro;
    private String AdState;
    private String AdType;
    /**
     * A single string rather than a list, and nothing in this class splits it.
     */
    private String ImgUrls;
    private String JoinCount;
    private String AdId;
    /**
     * IsVote, like IsRecommend, is a string that may be null, so comparing it by calling equals on
     * a constant rather than on the getter's result avoids a NullPointerException when it is
     * unset.
     */
    private String IsVote;
    private String PVoteCount;
    /**
     * AddTime, LastReplyTime and UpdateTime are strings with no format enforced here, so ordering
     * them as text is correct only if every value follows one zero-padded pattern.
     */
    private String AddTime;
    private String NickName;
    private String PostId;
    private String AuthorId;
    private String LogCount;
    /**
     * Held as text, so a total such as "12.50" must be parsed, for example with BigDecimal, before
     * any arithmetic.
     */
    private String PriceTotal;
    private String Title;
    private String DetailContent;
    private String UserNickName;
    private String UserFace;
    private String UserType;
    private String TableInfoId;
    private String UserId;
    /**
     * ROWID has its own field and accessor pair, separate from ID; neither setter updates the
     * other.
     */
    private String ROWID;
    private String PostType;
    private String IaType;
    private String IsRecommend;
    private String DoctorId;//医生id
    private String HospitalId;//医院id
    private String AuthIntro;//认证信息
    private String CommentContent;//评论内容
    private String Videourl;//视频链接
    /**
     * Sits beside ClickCount as a separate string; no method here adds the two, so any combined
     * figure must be computed by the caller.
     */
    private String ClickCountVirtual;//虚拟点击数
    private String UpdateTime;//更新时间
    private String PicUrl;//图片链接
    private String HospitalName;//医院名称

    /**
     * Starts null, like QFA below; code reading either list must check for null before iterating.
     */
    private ArrayList<CircleLable> Lables;
    /**
     * Primitive int, so it reads 0 until set and cannot signal absence.
     */
    private int IsAttention;
    private ArrayList<ForumQFA> QFA;//圈问日记集合
    /**
     * Boolean wrappers allow three states, true, false and null; unboxing a null one in an if or a
     * boolean assignment throws NullPointerException.
     */
    private Boolean IsOfficial;//是否属于官方认证
    private Boolean IsPrefer;//是否属于精品

    public String getAdState() {
        return AdState;
    }

    public void setAdState(String adState) {
        AdState = adState;
    }

    public String getIsVote() {
        return IsVote;
    }

    public void setIsVote(String isVote) {
        IsVote = isVote;
    }

    public String getAdType() {
        return AdType;
    }

    public void setAdType(String adType) {
        AdType = adType;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getPriceTotal() {
        return PriceTotal;
    }

    public void setPriceTotal(String priceTotal) {
        PriceTotal = priceTotal;
    }

    public String getCircleId() {
        return CircleId;
    }

    public void setCircleId(String circleId) {
        CircleId = circleId;
    }

    public String getCircleName() {
        return CircleName;
    }

    public void setCircleName(String circleName) {
        CircleName = circleName;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String userNickName) {
        UserNickName = userNickName;
    }

    /**
     * Because getID starts with two capitals, bean introspection keeps the property name as ID
     * rather than lowering it.
     */
    public String getID() {
        return ID;
    }

    public void setID(String id) {
        ID = id;
    }

    public String getLastReplyTime() {
        return LastReplyTime;
    }

    public void setLastReplyTime(String lastReplyTime) {
        LastReplyTime = lastReplyTime;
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

    public String getClickCount() {
        return ClickCount;
    }

    public void setClickCount(String clickCount) {
        ClickCount = clickCount;
    }

    public String getSubId() {
        return SubId;
    }

    public void setSubId(String subId) {
        SubId = subId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getPostType() {
        return PostType;
    }

    public void setPostType(String postType) {
        PostType = postType;
    }

    public String getROWID() {
        return ROWID;
    }

    /**
     * Uses this.ROWID because the parameter has the field's exact name and would otherwise shadow
     * it; the other setters here avoid this by naming the parameter in lower camel case.
     */
    public void setROWID(String ROWID) {
        this.ROWID = ROWID;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getTableInfoId() {
        return TableInfoId;
    }

    public void setTableInfoId(String tableInfoId) {
        TableInfoId = tableInfoId;
    }

    public String getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(String replyCount) {
        ReplyCount = replyCount;
    }

    public String getGoodCount() {
        return GoodCount;
    }

    public void setGoodCount(String goodCount) {
        GoodCount = goodCount;
    }

    public String getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        IsRecommend = isRecommend;
    }

    public String getDetailContent() {
        return DetailContent;
    }

    public void setDetailContent(String detailContent) {
        DetailContent = detailContent;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String userFace) {
        UserFace = userFace;
    }

    public String getPCId() {
        return PCId;
    }

    /**
     * The parameter pCId differs from the field PCId only in the case of its first letter, so the
     * bare assignment still reaches the field.
     */
    public void setPCId(String pCId) {
        PCId = pCId;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getImgUrls() {
        return ImgUrls;
    }

    public void setImgUrls(String imgUrls) {
        ImgUrls = imgUrls;
    }

    public String getJoinCount() {
        return JoinCount;
    }

    public void setJoinCount(String joinCount) {
        JoinCount = joinCount;
    }

    public String getAdId() {
        return AdId;
    }

    public void setAdId(String adId) {
        AdId = adId;
    }

    public String getPVoteCount() {
        return PVoteCount;
    }

    public void setPVoteCount(String pVoteCount) {
        PVoteCount = pVoteCount;
    }

    public String getLogCount() {
        return LogCount;
    }

    public void setLogCount(String logCount) {
        LogCount = logCount;
    }

    /**
     * Returns the stored list itself; changes a caller makes through it alter this Forum.
     */
    public ArrayList<CircleLable> getLables() {
        return Lables;
    }

    public void setLables(ArrayList<CircleLable> lables) {
        Lables = lables;
    }

    public String getCircleImgUrl() {
        return CircleImgUrl;
    }

    public void setCircleImgUrl(String circleImgUrl) {
        CircleImgUrl = circleImgUrl;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getPostId() {
        return PostId;
    }

    public void setPostId(String postId) {
        PostId = postId;
    }

    public String getAuthorId() {
        return AuthorId;
    }

    public void setAuthorId(String authorId) {
        AuthorId = authorId;
    }

    public String getClassNames() {
        return ClassNames;
    }

    public void setClassNames(String classNames) {
        ClassNames = classNames;
    }

    public int getIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(int isAttention) {
        IsAttention = isAttention;
    }

    /**
     * The ForumQFA list is shared the same way as the label list: the getter returns the live
     * list, and setQFA keeps the caller's reference rather than copying it.
     */
    public ArrayList<ForumQFA> getQFA() {
        return QFA;
    }

    public void setQFA(ArrayList<ForumQFA> qFA) {
        QFA = qFA;
    }

    /**
     * Named getOfficial and setOfficial, so bean introspection reports a property called official,
     * not IsOfficial; since the return type is the Boolean wrapper, not primitive boolean, no
     * isOfficial form is recognised either.
     */
    public Boolean getOfficial() {
        return IsOfficial;
    }

    public void setOfficial(Boolean official) {
        IsOfficial = official;
    }

    public String getIaType() {
        return IaType;
    }

    public void setIaType(String iaType) {
        IaType = iaType;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    /**
     * Named like the official pair: the bean property is prefer, read through getPrefer because
     * the wrapper type rules out an is prefix.
     */
    public Boolean getPrefer() {
        return IsPrefer;
    }

    public void setPrefer(Boolean prefer) {
        IsPrefer = prefer;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }

    public String getHospitalId() {
        return HospitalId;
    }

    public void setHospitalId(String hospitalId) {
        HospitalId = hospitalId;
    }

    public String getAuthIntro() {
        return AuthIntro;
    }

    public void setAuthIntro(String authIntro) {
        AuthIntro = authIntro;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String commentContent) {
        CommentContent = commentContent;
    }

    /**
     * Stored as given; nothing checks that the text is a well-formed address.
     */
    public String getVideourl() {
        return Videourl;
    }

    public void setVideourl(String videourl) {
        Videourl = videourl;
    }

    public String getClickCountVirtual() {
        return ClickCountVirtual;
    }

    public void setClickCountVirtual(String clickCountVirtual) {
        ClickCountVirtual = clickCountVirtual;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    /**
     * Lists every instance field, in an order different from the declarations, beginning with
     * UserNickName; concatenation prints unset fields as null, and the QFA list prints each entry
     * through ForumQFA.toString, so one record's text nests inside another's.
     */
    @Override
    public String toString() {
        return "Forum{" +
                "UserNickName='" + UserNickName + '\'' +
                ", ID='" + ID + '\'' +
                ", LastReplyTime='" + LastReplyTime + '\'' +
                ", ImgUrl='" + ImgUrl + '\'' +
                ", Title='" + Title + '\'' +
                ", ClickCount='" + ClickCount + '\'' +
                ", SubId='" + SubId + '\'' +
                ", UserId='" + UserId + '\'' +
                ", PostType='" + PostType + '\'' +
                ", ROWID='" + ROWID + '\'' +
                ", UserType='" + UserType + '\'' +
                ", TableInfoId='" + TableInfoId + '\'' +
                ", ReplyCount='" + ReplyCount + '\'' +
                ", GoodCount='" + GoodCount + '\'' +
                ", IsRecommend='" + IsRecommend + '\'' +
                ", DetailContent='" + DetailContent + '\'' +
                ", CircleId='" + CircleId + '\'' +
                ", CircleName='" + CircleName + '\'' +
                ", UserFace='" + UserFace + '\'' +
                ", PCId='" + PCId + '\'' +
                ", Intro='" + Intro + '\'' +
                ", ImgUrls='" + ImgUrls + '\'' +
                ", JoinCount='" + JoinCount + '\'' +
                ", AdId='" + AdId + '\'' +
                ", PVoteCount='" + PVoteCount + '\'' +
                ", LogCount='" + LogCount + '\'' +
                ", Lables=" + Lables +
                ", CircleImgUrl='" + CircleImgUrl + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", NickName='" + NickName + '\'' +
                ", PostId='" + PostId + '\'' +
                ", AuthorId='" + AuthorId + '\'' +
                ", ClassNames='" + ClassNames + '\'' +
                ", IsVote='" + IsVote + '\'' +
                ", PriceTotal='" + PriceTotal + '\'' +
                ", IsAttention=" + IsAttention +
                ", QFA=" + QFA +
                ", IsOfficial=" + IsOfficial +
                ", AdState='" + AdState + '\'' +
                ", AdType='" + AdType + '\'' +
                ", IaType='" + IaType + '\'' +
                ", HospitalName='" + HospitalName + '\'' +
                ", IsPrefer=" + IsPrefer +
                ", DoctorId='" + DoctorId + '\'' +
                ", HospitalId='" + HospitalId + '\'' +
                ", AuthIntro='" + AuthIntro + '\'' +
                ", CommentContent='" + CommentContent + '\'' +
                ", Videourl='" + Videourl + '\'' +
                ", ClickCountVirtual='" + ClickCountVirtual + '\'' +
                ", UpdateTime='" + UpdateTime + '\'' +
                ", PicUrl='" + PicUrl + '\'' +
                '}';
    }
}
