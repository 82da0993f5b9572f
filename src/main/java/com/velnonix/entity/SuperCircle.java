/*
 * Holds a short user profile of six string fields with plain accessors and a toString that prints
 * them all; nothing is parsed or checked.
 */
package com.velnonix.entity;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the id is computed from the class structure, so any field
 * change breaks reading earlier serialized instances.
 */
public class SuperCircle implements Serializable{
    private String ID;
    private String UserId;
    private String NickName;
    private String UserFace;
    private String PerSignature;
    /**
     * A String here, unlike the int flag in User and SearchObject, so it is null until set and
     * must be compared as text, not as a number.
     */
    private String IsAttention;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String userFace) {
        UserFace = userFace;
    }

    public String getPerSignature() {
        return PerSignature;
    }

    public void setPerSignature(String perSignature) {
        PerSignature = perSignature;
    }

    public String getIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(String isAttention) {
        IsAttention = isAttention;
    }

    @Override
    public String toString() {
        return "SuperCircle{" +
                "ID='" + ID + '\'' +
                ", UserId='" + UserId + '\'' +
                ", NickName='" + NickName + '\'' +
                ", UserFace='" + UserFace + '\'' +
                ", PerSignature='" + PerSignature + '\'' +
                ", IsAttention='" + IsAttention + '\'' +
                '}';
    }
}
