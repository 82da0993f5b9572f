package com.velnonix.entity;

import java.io.Serializable;

/**
 * A label (标签) of a post, circle, doctor or hospital. LableType says what LableId opens:
 * 1 hospital, 2 doctor, 3 circle and so on, as in Circle.
 */
public class CircleLable implements Serializable {
    private String LableId;
    private String LableName;
    private int LableType;

    public String getLableId() {
        return LableId;
    }

    public void setLableId(String lableId) {
        LableId = lableId;
    }

    public String getLableName() {
        return LableName;
    }

    public void setLableName(String lableName) {
        LableName = lableName;
    }

    public int getLableType() {
        return LableType;
    }
}
