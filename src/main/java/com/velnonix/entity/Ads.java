/*
 * Holds one record of string-valued display data, such as links, picture URLs, titles, state,
 * share texts and start and end times, plus an optional list of MallItemObject entries. Every
 * value is stored and returned as given by a plain setter and getter, with no parsing, validation
 * or defaults, so any field reads null until it is set. The class keeps two separate identifiers,
 * Id and ID, each with its own accessors (getId and getID), and nothing links them. Because the
 * class implements Serializable, whole instances can be written out, and every field, including
 * the coupon list, becomes part of that stream.
 */
package com.velnonix.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance fails with NotSerializableException if CouponList holds an element whose
 * class is not Serializable.
 */
public class Ads implements Serializable {

    /**
     * This field is distinct from ID below even though the names differ only in case; getId and
     * setId touch this field alone, so code that reads one will not see a value written to the
     * other.
     */
    private String Id;
    private String LinkUrl;
    private String PicUrl;
    private String Content;
    private String HdType;
    private String Title;
    private String HdId;
    private String Type;
    private String AdType;
    private String PostType;
    private String PostId;
    private String AdId;
    /**
     * State and StateString are independent fields, and setting one never updates the other, so
     * keeping them consistent is up to the caller.
     */
    private String State;
    private String StateString;
    /**
     * JoinCount, like the time fields, is a String, so arithmetic needs Integer.parseInt or
     * similar, which throws NumberFormatException for null or non-numeric text.
     */
    private String JoinCount;
    private String AdIntro;

    /**
     * This second identifier is reached only through getID and setID; toString prints it first,
     * ahead of Id.
     */
    private String ID;
    private String TableInfoId;
    private String UpdateTime;
    private String ZXB;
    private String DetailContent;
    private String UserNickName;
    private String UserFace;
    private String Share_Title;
    private String Share_Content;
    private String Share_Url;
    private String Share_ImgUrl;
    private String StartImgUrls;
    private String IsBaoMing;
    /**
     * StartTime and EndTime are unvalidated strings, so nothing here guarantees that EndTime
     * follows StartTime or that either is in a parseable format.
     */
    private String StartTime;
    private String EndTime;
    private String PicUrl3;


    /**
     * Null until setCouponList is called; the getter returns this very list, so edits made through
     * it change this object's state.
     */
    private ArrayList<MallItemObject> CouponList;

    public ArrayList<MallItemObject> getCouponList() {
        return CouponList;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes the caller makes to
     * that list show up here as well.
     */
    public void setCouponList(ArrayList<MallItemObject> couponList) {
        CouponList = couponList;
    }




    /**
     * Declared apart from the other fields and left out of toString, so log output never shows its
     * value.
     */
    private String SpecialSubjectId;

    public String getSpecialSubjectId() {
        return SpecialSubjectId;
    }

    public void setSpecialSubjectId(String specialSubjectId) {
        SpecialSubjectId = specialSubjectId;
    }

    public String getIsBaoMing() {
        return IsBaoMing;
    }

    public void setIsBaoMing(String isBaoMing) {
        IsBaoMing = isBaoMing;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getID() {
        return ID;
    }

    /**
     * Writes the upper-case ID field; setId below writes the separate Id field.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.LinkUrl = linkUrl;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        this.PicUrl = picUrl;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public String getHdType() {
        return HdType;
    }

    public void setHdType(String hdType) {
        this.HdType = hdType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getHdId() {
        return HdId;
    }

    public void setHdId(String hdId) {
        this.HdId = hdId;
    }

    public String getAdType() {
        return AdType;
    }

    public void setAdType(String adType) {
        this.AdType = adType;
    }

    public String getPostType() {
        return PostType;
    }

    public void setPostType(String postType) {
        this.PostType = postType;
    }

    public String getAdId() {
        return AdId;
    }

    public void setAdId(String adId) {
        this.AdId = adId;
    }

    public String getPostId() {
        return PostId;
    }

    public void setPostId(String postId) {
        this.PostId = postId;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        this.State = state;
    }

    public String getStateString() {
        return StateString;
    }

    public void setStateString(String stateString) {
        this.StateString = stateString;
    }

    public String getJoinCount() {
        return JoinCount;
    }

    public void setJoinCount(String joinCount) {
        this.JoinCount = joinCount;
    }

    public String getAdIntro() {
        return AdIntro;
    }

    public void setAdIntro(String adIntro) {
        this.AdIntro = adIntro;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        this.Type = type;
    }

    public String getTableInfoId() {
        return TableInfoId;
    }

    public void setTableInfoId(String tableInfoId) {
        this.TableInfoId = tableInfoId;
    }

    public String getZXB() {
        return ZXB;
    }

    public void setZXB(String ZXB) {
        this.ZXB = ZXB;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.UpdateTime = updateTime;
    }

    public String getDetailContent() {
        return DetailContent;
    }

    public void setDetailContent(String detailContent) {
        this.DetailContent = detailContent;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String userNickName) {
        this.UserNickName = userNickName;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String userFace) {
        this.UserFace = userFace;
    }

    public String getShare_Title() {
        return Share_Title;
    }

    public void setShare_Title(String share_Title) {
        this.Share_Title = share_Title;
    }

    public String getShare_Content() {
        return Share_Content;
    }

    public void setShare_Content(String share_Content) {
        this.Share_Content = share_Content;
    }

    public String getShare_Url() {
        return Share_Url;
    }

    public void setShare_Url(String share_Url) {
        this.Share_Url = share_Url;
    }

    public String getShare_ImgUrl() {
        return Share_ImgUrl;
    }

    public void setShare_ImgUrl(String share_ImgUrl) {
        this.Share_ImgUrl = share_ImgUrl;
    }

    public String getStartImgUrls() {
        return StartImgUrls;
    }

    public void setStartImgUrls(String startImgUrls) {
        this.StartImgUrls = startImgUrls;
    }

    public String getPicUrl3() {
        return PicUrl3;
    }

    public void setPicUrl3(String picUrl3) {
        this.PicUrl3 = picUrl3;
    }

    /**
     * Builds a debug string from every String field except SpecialSubjectId, with ID ahead of Id;
     * null fields print as the text null, and CouponList is not included.
     */
    @Override
    public String toString() {
        return "Ads{" +
                "ID='" + ID + '\'' +
                ", Id='" + Id + '\'' +
                ", LinkUrl='" + LinkUrl + '\'' +
                ", PicUrl='" + PicUrl + '\'' +
                ", Content='" + Content + '\'' +
                ", HdType='" + HdType + '\'' +
                ", Title='" + Title + '\'' +
                ", HdId='" + HdId + '\'' +
                ", AdType='" + AdType + '\'' +
                ", PostType='" + PostType + '\'' +
                ", PostId='" + PostId + '\'' +
                ", AdId='" + AdId + '\'' +
                ", State='" + State + '\'' +
                ", StateString='" + StateString + '\'' +
                ", JoinCount='" + JoinCount + '\'' +
                ", AdIntro='" + AdIntro + '\'' +
                ", Type='" + Type + '\'' +
                ", TableInfoId='" + TableInfoId + '\'' +
                ", ZXB='" + ZXB + '\'' +
                ", UpdateTime='" + UpdateTime + '\'' +
                ", DetailContent='" + DetailContent + '\'' +
                ", UserNickName='" + UserNickName + '\'' +
                ", UserFace='" + UserFace + '\'' +
                ", Share_Title='" + Share_Title + '\'' +
                ", Share_Content='" + Share_Content + '\'' +
                ", Share_Url='" + Share_Url + '\'' +
                ", Share_ImgUrl='" + Share_ImgUrl + '\'' +
                ", StartImgUrls='" + StartImgUrls + '\'' +
                ", IsBaoMing='" + IsBaoMing + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", PicUrl3='" + PicUrl3 + '\'' +
                '}';
    }

    /**
     * Fixed version stamp for Java serialization; changing it makes previously serialized Ads data
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
}
