package com.velnonix.onebuy.bean;

import java.io.Serializable;

/**
 * A picture of a commodity.
 */
public class CommodityImage implements Serializable {
    private String bigImageUrl;

    public String getBigImageUrl() {
        return bigImageUrl;
    }
}
