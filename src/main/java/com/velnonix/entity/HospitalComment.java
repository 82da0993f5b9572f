package com.velnonix.entity;

import java.io.Serializable;

/**
 * A user's comment on a hospital: text, score for the rating bar, time and comma-separated
 * picture URLs.
 */
public class HospitalComment implements Serializable {
    private String CommentId;
    private String UserName;
    private String UserFace;
    private String CommentContent;
    private float CommentScore;
    private String CreateOn;
    private String ImgUrls;

    public String getCommentId() {
        return CommentId;
    }

    public String getUserName() {
        return UserName;
    }

    public String getUserFace() {
        return UserFace;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public float getCommentScore() {
        return CommentScore;
    }

    public String getCreateOn() {
        return CreateOn;
    }

    public String getImgUrls() {
        return ImgUrls;
    }
}
