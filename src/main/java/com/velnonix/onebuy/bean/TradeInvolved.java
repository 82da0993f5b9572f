package com.velnonix.onebuy.bean;

import java.io.Serializable;

/**
 * A purchase in a trade: who (user) bought how many (count) from which city, and when.
 */
public class TradeInvolved implements Serializable {
    private User user;
    private String city;
    private String count;
    private String createTime;

    public User getUser() {
        return user;
    }

    public String getCity() {
        return city;
    }

    public String getCount() {
        return count;
    }

    public String getCreateTime() {
        return createTime;
    }
}
