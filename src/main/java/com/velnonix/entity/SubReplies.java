package com.velnonix.entity;

import com.velnonix.event.BaseEvent;

import java.io.Serializable;

/**
 * A reply under a comment: who wrote it to whom (AtUserNickName), text and time. The reply screen
 * also posts a new one on the EventBus, where the post screens' onEvent(BaseEvent) takes it.
 */
public class SubReplies implements Serializable, BaseEvent {
    private String ID;
    private String CommentId;
    private String UserId;
    private String UserNickName;
    private String AtUserNickName;
    private String ReplyContent;
    private String AddTime;

    public String getID() {
        return ID;
    }

    public String getCommentId() {
        return CommentId;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public String getAtUserNickName() {
        return AtUserNickName;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public String getAddTime() {
        return AddTime;
    }
}
