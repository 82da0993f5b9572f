/*
 * Serializable wrapper pairing a Trade and a Share with a commodity name and two paging strings,
 * curPageId and pageCount.
 */
package com.velnonix.onebuy.bean;

import java.io.Serializable;

public class ShareDetail implements Serializable {

    private static final long serialVersionUID = 1L;
    private Trade tradeDetail;

    public Trade getTradeDetail() {
        return tradeDetail;
    }

    public void setTradeDetail(Trade tradeDetail) {
        this.tradeDetail = tradeDetail;
    }

    /**
     * The nested Trade and Share are held by reference, so either can be null on its own and edits
     * to them show through this object.
     */
    private Share shareDetail;
    private String commName;
    /**
     * Paging values are Strings, so any page arithmetic must parse them first.
     */
    private String curPageId;
    private String pageCount;

    public Share getShareDetail() {
        return shareDetail;
    }

    public void setShareDetail(Share shareDetail) {
        this.shareDetail = shareDetail;
    }

    public String getCommName() {
        return commName;
    }

    public void setCommName(String commName) {
        this.commName = commName;
    }

    public String getCurPageId() {
        return curPageId;
    }

    public void setCurPageId(String curPageId) {
        this.curPageId = curPageId;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public String toString() {
        return "ShareDetail{" +
                "tradeDetail=" + tradeDetail +
                ", shareDetail=" + shareDetail +
                ", commName='" + commName + '\'' +
                ", curPageId='" + curPageId + '\'' +
                ", pageCount='" + pageCount + '\'' +
                '}';
    }
}
