package com.velnonix.entity;

import java.io.Serializable;

/**
 * The post made by an ask-plastic (求整形方案) sign-up or private custom request: its post
 * type and Table id, with which the post detail page is opened.
 */
public class AskPlastic implements Serializable {
    private String PostType;
    private String TableInfoId;

    public String getPostType() {
        return PostType;
    }

    public String getTableInfoId() {
        return TableInfoId;
    }
}
