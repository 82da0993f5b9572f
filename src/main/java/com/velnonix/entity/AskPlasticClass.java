package com.velnonix.entity;

import java.io.Serializable;

/**
 * A project class that an ask-plastic post can be voted or sorted into. ID is the record id and
 * ClassId the class it stands for.
 */
public class AskPlasticClass implements Serializable {
    private String ID;
    private String ClassId;
    private String ClassName;
    private String ImgUrl;

    public String getID() {
        return ID;
    }

    public String getClassId() {
        return ClassId;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }
}
