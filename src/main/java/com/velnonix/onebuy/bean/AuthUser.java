package com.velnonix.onebuy.bean;

import java.io.Serializable;

/**
 * Reply of the accredit (sign-in) calls: needMobile 1 means a mobile number must be confirmed
 * first; otherwise token and user hold the login.
 */
public class AuthUser implements Serializable {
    private int needMobile;
    private Token token;
    private User user;

    public int getNeedMobile() {
        return needMobile;
    }

    public Token getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
