package com.velnonix.onebuy.bean;

import java.io.Serializable;

/**
 * An ad of the one-yuan shop home carousel: picture and the link it opens.
 */
public class BuyAds implements Serializable {
    private String imgUrl;
    private String linkUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
