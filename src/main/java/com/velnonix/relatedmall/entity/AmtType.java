package com.velnonix.relatedmall.entity;

import java.io.Serializable;

/**
 * A commodity class of the beauty mall (爱美淘).
 */
public class AmtType implements Serializable {
    private String classname;

    public String getClassname() {
        return classname;
    }
}
