package com.velnonix.entity;

import java.io.Serializable;

/**
 * A new app version, or an ad that travels the same way. AdType says what DownloadUrl is
 * (e.g. "99" an apk to download); the Share_ fields are used to share it.
 */
public class Update implements Serializable {
    private String ID;
    private Boolean ForceUpdate;
    private String DownloadTitle;
    private String DownloadTips;
    private String DownloadUrl;
    private String AdType;
    private String Share_Title;
    private String Share_Content;
    private String Share_ImgUrl;
    private String Share_Url;

    public String getID() {
        return ID;
    }

    public Boolean getForceUpdate() {
        return ForceUpdate;
    }

    public String getDownloadTitle() {
        return DownloadTitle;
    }

    public String getDownloadTips() {
        return DownloadTips;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public String getAdType() {
        return AdType;
    }

    public String getShare_Title() {
        return Share_Title;
    }

    public String getShare_Content() {
        return Share_Content;
    }

    public String getShare_ImgUrl() {
        return Share_ImgUrl;
    }

    public String getShare_Url() {
        return Share_Url;
    }
}
