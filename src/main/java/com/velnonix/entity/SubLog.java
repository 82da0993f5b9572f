package com.velnonix.entity;

import java.io.Serializable;

/**
 * One entry (日志) of a share journal: title, content, time and comma-separated picture URLs.
 */
public class SubLog implements Serializable {
    private String Title;
    private String Content;
    private String CreateOn;
    private String ImgUrls;

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getCreateOn() {
        return CreateOn;
    }

    public String getImgUrls() {
        return ImgUrls;
    }
}
