/*
 * Holds the text, image URL and link used to share one item, with one general title plus separate
 * per-channel titles, all as strings that stay null until set. The accessors pass references
 * straight through with no checks, and toString prints every field.
 */
package com.velnonix.entity;

import java.io.Serializable;

/**
 * 分享实体类
 */
public class ShareBean implements Serializable {

    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
     * removing or retyping a field changes it, and forms serialized earlier then fail to
     * deserialize.
     */
    private String Share_Title;
    private String Share_Title_WeiBo;
    private String Share_Title_WeChatMonments;
    private String Share_Title_WeChat;
    private String Share_ImgUrl;
    private String Share_Url;
    private String Share_Content;

    public String getShare_Url() {
        return Share_Url;
    }

    public void setShare_Url(String share_Url) {
        Share_Url = share_Url;
    }

    public String getShare_Title() {
        return Share_Title;
    }

    public void setShare_Title(String share_Title) {
        Share_Title = share_Title;
    }

    public String getShare_Title_WeiBo() {
        return Share_Title_WeiBo;
    }

    public void setShare_Title_WeiBo(String share_Title_WeiBo) {
        Share_Title_WeiBo = share_Title_WeiBo;
    }

    public String getShare_ImgUrl() {
        return Share_ImgUrl;
    }

    public void setShare_ImgUrl(String share_ImgUrl) {
        Share_ImgUrl = share_ImgUrl;
    }

    public String getShare_Title_WeChatMonments() {
        return Share_Title_WeChatMonments;
    }

    public void setShare_Title_WeChatMonments(String share_Title_WeChatMonments) {
        Share_Title_WeChatMonments = share_Title_WeChatMonments;
    }

    public String getShare_Title_WeChat() {
        return Share_Title_WeChat;
    }

    public void setShare_Title_WeChat(String share_Title_WeChat) {
        Share_Title_WeChat = share_Title_WeChat;
    }

    public String getShare_Content() {
        return Share_Content;
    }

    public void setShare_Content(String share_Content) {
        Share_Content = share_Content;
    }

    @Override
    public String toString() {
        // Unset fields print as null inside the quotes, e.g. Share_Url='null', so an empty string
        // ('') and a missing value look different.
        return "ShareBean{" +
                "Share_Title='" + Share_Title + '\'' +
                ", Share_Title_WeiBo='" + Share_Title_WeiBo + '\'' +
                ", Share_Title_WeChatMonments='" + Share_Title_WeChatMonments + '\'' +
                ", Share_Title_WeChat='" + Share_Title_WeChat + '\'' +
                ", Share_ImgUrl='" + Share_ImgUrl + '\'' +
                ", Share_Url='" + Share_Url + '\'' +
                ", Share_Content='" + Share_Content + '\'' +
                '}';
    }
}
