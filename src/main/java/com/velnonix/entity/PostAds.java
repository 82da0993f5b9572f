package com.velnonix.entity;

import java.io.Serializable;

/**
 * The ad shown inside a post: picture, title and link.
 */
public class PostAds implements Serializable {
    private String ImgUrl;
    private String Title;
    private String LinkUrl;

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getTitle() {
        return Title;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }
}
