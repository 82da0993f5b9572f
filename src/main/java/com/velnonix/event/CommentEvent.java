/*
 * Wraps one Comment behind a getter and setter as a BaseEvent. The comment stays null until
 * setComment is called.
 */
package com.velnonix.event;

import com.velnonix.entity.Comment;

//评论
public class CommentEvent implements BaseEvent {

    private Comment comment;

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }
}
