/*
 * Holds one posted item's display data: content, image URL, author details, reply, good and click
 * counts, labels, and linked doctor and hospital identifiers. Most values are strings stored
 * exactly as set, with no parsing or checks; IsAttention is the only int and reads 0 until set.
 * Getters and setters are plain field accesses, so the object behaves as a mutable bag that can be
 * serialized whole.
 */
package com.velnonix.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing fails with NotSerializableException if Lables holds an element whose class is not
 * Serializable.
 */
public class Case implements Serializable {

    private String ID;
    private String ImgUrl;
    private String DetailContent;
    private String TableInfoId;
    private String PostType;
    private String UserNickName;
    private String UserFace;
    /**
     * ReplyCount, GoodCount and ClickCount are strings, so numeric use needs a parse that throws
     * NumberFormatException on null or non-numeric text.
     */
    private String ReplyCount;
    private String GoodCount;
    private String ClickCount;

    private String UserId;// 发布者标识
    private String UserType;
    /**
     * As a primitive int, an unset value reads 0 rather than null and cannot signal absence.
     */
    private int IsAttention;// 当前用户是否已经关注该用户
    private String DoctorId;
    /**
     * This is the only field left out of toString, so it never appears in log output.
     */
    private String IsRecommend;


    public String getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        IsRecommend = isRecommend;
    }

    public String getLastReplyTime() {
        return LastReplyTime;
    }

    public void setLastReplyTime(String lastReplyTime) {
        LastReplyTime = lastReplyTime;
    }

    /**
     * Kept as raw text; no date parsing or format check happens here.
     */
    private String LastReplyTime;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    private String Title;

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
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

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        this.ID = id;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.ImgUrl = imgUrl;
    }

    public String getDetailContent() {
        return DetailContent;
    }

    public void setDetailContent(String detailContent) {
        this.DetailContent = detailContent;
    }

    public String getTableInfoId() {
        return TableInfoId;
    }

    public void setTableInfoId(String tableInfoId) {
        this.TableInfoId = tableInfoId;
    }

    public String getPostType() {
        return PostType;
    }

    public void setPostType(String postType) {
        this.PostType = postType;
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

    public String getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(String replyCount) {
        this.ReplyCount = replyCount;
    }

    public String getGoodCount() {
        return GoodCount;
    }

    public void setGoodCount(String goodCount) {
        this.GoodCount = goodCount;
    }

    public String getClickCount() {
        return ClickCount;
    }

    public void setClickCount(String clickCount) {
        this.ClickCount = clickCount;
    }

    public ArrayList<CircleLable> getLables() {
        return Lables;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getLables.
     */
    public void setLables(ArrayList<CircleLable> lables) {
        Lables = lables;
    }

    /**
     * Null until setLables is called, so callers that iterate it must handle null.
     */
    private ArrayList<CircleLable> Lables;

    public String getHospitalId() {
        return HospitalId;
    }

    public void setHospitalId(String hospitalId) {
        HospitalId = hospitalId;
    }

    private String HospitalId;

    /**
     * Lists every field except IsRecommend; Lables is rendered through the list's own toString,
     * which in turn calls each label's toString.
     */
    @Override
    public String toString() {
        return "Case{" +
                "ID='" + ID + '\'' +
                ", ImgUrl='" + ImgUrl + '\'' +
                ", DetailContent='" + DetailContent + '\'' +
                ", TableInfoId='" + TableInfoId + '\'' +
                ", PostType='" + PostType + '\'' +
                ", UserNickName='" + UserNickName + '\'' +
                ", UserFace='" + UserFace + '\'' +
                ", ReplyCount='" + ReplyCount + '\'' +
                ", GoodCount='" + GoodCount + '\'' +
                ", ClickCount='" + ClickCount + '\'' +
                ", UserId='" + UserId + '\'' +
                ", UserType='" + UserType + '\'' +
                ", IsAttention=" + IsAttention +
                ", DoctorId='" + DoctorId + '\'' +
                ", LastReplyTime='" + LastReplyTime + '\'' +
                ", Title='" + Title + '\'' +
                ", HospitalId='" + HospitalId + '\'' +
                ", Lables=" + Lables +
                '}';
    }

    /**
     * Serialization version stamp; changing it makes Case data serialized under the old value fail
     * to load with InvalidClassException.
     */
    private static final long serialVersionUID = -3782797498135200238L;
}
