package com.velnonix.entity;

import java.io.Serializable;

/**
 * The contact name and mobile kept for a user's orders.
 */
public class UserMessage implements Serializable {
    private String UserName;
    private String Mobile;

    public String getUserName() {
        return UserName;
    }

    public String getMobile() {
        return Mobile;
    }
}
