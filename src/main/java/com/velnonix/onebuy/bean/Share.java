/*
 * Serializable record of one shared post: its id, the commodity it refers to, the post text,
 * creation time, image URLs held in a single String, and the posting User. Values are stored and
 * returned as given, with no parsing or checks.
 */
package com.velnonix.onebuy.bean;

import java.io.Serializable;

public class Share implements Serializable {

    /**
     * id   "晒单记录Id"
     * commoId   "商品Id"
     * commName  "商品名称"
     * shareText   "晒单心得"
     * createTime    "创建时间"
     * imgUrls    "晒图"
     */

    private static final long serialVersionUID = 1L;
    private String id;
    private String commoId;
    private String commName;
    private String shareText;
    private String createTime;
    /**
     * All image URLs share this one String; the class does not split or validate it, so its format
     * is set by whoever fills it.
     */
    private String imgUrls;

    private User user;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommoId() {
        return commoId;
    }

    public void setCommoId(String commoId) {
        this.commoId = commoId;
    }

    public String getCommName() {
        return commName;
    }

    public void setCommName(String commName) {
        this.commName = commName;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    @Override
    public String toString() {
        // user is printed through its own toString without quotes while String fields are quoted,
        // so a null user prints as null but a null String prints as 'null'.
        return "Share{" +
                "id='" + id + '\'' +
                ", commoId='" + commoId + '\'' +
                ", commName='" + commName + '\'' +
                ", user=" + user +
                ", shareText='" + shareText + '\'' +
                ", createTime='" + createTime + '\'' +
                ", imgUrls='" + imgUrls + '\'' +
                '}';
    }
}
