package com.velnonix.onebuy.bean;

import java.io.Serializable;

/**
 * A user of the one-yuan shop: id, nickname, avatar (headImg), mobile, balance (ecoupon); in a
 * trade count reply, totalCount is how many the user bought.
 */
public class User implements Serializable {
    private String id;
    private String nickName;
    private String headImg;
    private String mobile;
    private String ecoupon;
    private int totalCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEcoupon() {
        return ecoupon;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
