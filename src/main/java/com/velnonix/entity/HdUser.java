/*
 * Holds a user id and face value as strings with direct accessors and a quoting toString, for
 * example HdUser{UserId='null', UserFace='null'} when unset.
 */
package com.velnonix.entity;

import java.io.Serializable;

public class HdUser implements Serializable {

    /**
     * The fixed UID keeps older streams readable after field changes.
     */
    private static final long serialVersionUID = -1L;
    private String UserId;
    private String UserFace;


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

    @Override
    public String toString() {
        return "HdUser{" +
                "UserId='" + UserId + '\'' +
                ", UserFace='" + UserFace + '\'' +
                '}';
    }
}
