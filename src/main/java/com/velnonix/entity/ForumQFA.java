/*
 * Holds one nested entry of the kind a Forum keeps in its QFA list: seven string fields, each
 * behind a getter and setter, and a toString that prints all seven in declaration order. No field
 * is checked or parsed, and each starts null until set.
 */
package com.velnonix.entity;

import java.io.Serializable;

/**
 * 圈问日记条目
 */
public class ForumQFA implements Serializable {
    /**
     * Serializable without a declared serialVersionUID, so the runtime derives one from the class
     * shape; any field change alters it, and older serialized entries, including those nested
     * inside a serialized Forum, then fail to load with an InvalidClassException.
     */
    private String UserType ;
    private String NickName ;
    private String UserId ;
    private String UserFace ;
    private String CommentContent ;
    private String DoctorId;//医生id
    private String HospitalId;//医院id

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String userFace) {
        UserFace = userFace;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String commentContent) {
        CommentContent = commentContent;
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

    /**
     * Because Forum.toString prints its QFA list, this text also appears inside Forum output,
     * wrapped in list brackets and separated by commas.
     */
    @Override
    public String toString() {
        return "ForumQFA{" +
                "UserType='" + UserType + '\'' +
                ", NickName='" + NickName + '\'' +
                ", UserId='" + UserId + '\'' +
                ", UserFace='" + UserFace + '\'' +
                ", CommentContent='" + CommentContent + '\'' +
                ", DoctorId='" + DoctorId + '\'' +
                ", HospitalId='" + HospitalId + '\'' +
                '}';
    }
}
