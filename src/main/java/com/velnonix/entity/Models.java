/*
 * Serializable holder for one image URL string, null until setImgUrl runs.
 */
package com.velnonix.entity;

import java.io.Serializable;

public class Models implements Serializable {
    private String ImgUrl;

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String value) {
        this.ImgUrl = value;
    }

}
