/*
 * Holds one user record as eleven string fields, counts, times and flags included, with plain
 * accessors and a toString that prints each of them. Nothing is parsed or validated, so every
 * value stays exactly the text that was set.
 */
package com.velnonix.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared; the computed default changes with any field change, breaking
 * reads of earlier serialized forms.
 */
public class TTUser implements Serializable {

    private String UserId;
    private String Id;
    private String AuthIntro;
    private String IsAttention;
    private String NickName;
    /**
     * Kept as text, so sorting users by this field as strings puts "100" before "20"; parse it
     * first to get numeric order.
     */
    private String CountUserFans;
    private String ROWID;
    private String UserType;
    private String UserFace;
    /**
     * No format is enforced; comparing login times needs the caller to parse the string with the
     * format it was written in.
     */
    private String LastLoginTime;
    private String IsTouTiao;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getAuthIntro() {
        return AuthIntro;
    }

    public void setAuthIntro(String authIntro) {
        AuthIntro = authIntro;
    }

    public String getIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(String isAttention) {
        IsAttention = isAttention;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getCountUserFans() {
        return CountUserFans;
    }

    public void setCountUserFans(String countUserFans) {
        CountUserFans = countUserFans;
    }

    public String getROWID() {
        return ROWID;
    }

    /**
     * this. is needed because the parameter shadows the field; without it the field would stay
     * null.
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

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String userFace) {
        UserFace = userFace;
    }

    public String getLastLoginTime() {
        return LastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        LastLoginTime = lastLoginTime;
    }

    public String getIsTouTiao() {
        return IsTouTiao;
    }

    public void setIsTouTiao(String isTouTiao) {
        IsTouTiao = isTouTiao;
    }


    @Override
    public String toString() {
        // Unset fields print as 'null' inside quotes, so they can be told apart from empty
        // strings, which print as ''.
        return "TTUser{" +
                "UserId='" + UserId + '\'' +
                ", Id='" + Id + '\'' +
                ", AuthIntro='" + AuthIntro + '\'' +
                ", IsAttention='" + IsAttention + '\'' +
                ", NickName='" + NickName + '\'' +
                ", CountUserFans='" + CountUserFans + '\'' +
                ", ROWID='" + ROWID + '\'' +
                ", UserType='" + UserType + '\'' +
                ", UserFace='" + UserFace + '\'' +
                ", LastLoginTime='" + LastLoginTime + '\'' +
                ", IsTouTiao='" + IsTouTiao + '\'' +
                '}';
    }
}
