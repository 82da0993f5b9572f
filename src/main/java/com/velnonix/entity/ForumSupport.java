/*
 * Carries a support count, a reply count and a support state as strings, with plain accessors and
 * a toString that quotes each value.
 */
package com.velnonix.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and any field change
 * stops older streams from reading back.
 */
public class ForumSupport implements Serializable {
    private String SupportCount;
    private String ReplyCount;
    private String SupportState;

    public String getSupportCount() {
        return SupportCount;
    }

    public void setSupportCount(String supportCount) {
        SupportCount = supportCount;
    }

    public String getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(String replyCount) {
        ReplyCount = replyCount;
    }

    public String getSupportState() {
        return SupportState;
    }

    public void setSupportState(String supportState) {
        SupportState = supportState;
    }

    @Override
    public String toString() {
        return "ForumSupport{" +
                "SupportCount='" + SupportCount + '\'' +
                ", ReplyCount='" + ReplyCount + '\'' +
                ", SupportState='" + SupportState + '\'' +
                '}';
    }
}
