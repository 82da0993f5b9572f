package com.velnonix.onebuy.bean;

import java.io.Serializable;

/**
 * The login token of the one-yuan shop user id, and when it expires (epoch milliseconds).
 */
public class Token implements Serializable {
    private String id;
    private String token;
    private long expiresTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
