/*
 * Carries one coupon comment as fields that are only read through getters. The class has no
 * setters or constructors, so its values can only be filled by reflection-based tools such as Java
 * serialisation or a JSON mapper. CommentStart is a float, so a rating can hold fractions.
 */
package com.velnonix.entity;

import java.io.Serializable;

/**
 * A user's comment on a coupon: text, star rating (CommentStart), time and comma-separated
 * picture URLs.
 */
public class CouponComment implements Serializable {
    private String ID;
    private String UserId;
    private String UserNickName;
    private String UserFace;
    private String CommentContent;
    private float CommentStart;
    private String UpdateTime;
    private String ImgUrls;

    public String getID() {
        return ID;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public String getUserFace() {
        return UserFace;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public float getCommentStart() {
        return CommentStart;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public String getImgUrls() {
        return ImgUrls;
    }
}
