package com.velnonix.entity;

import java.io.Serializable;

/**
 * 圈子 (circle) as listed on the circle pages. A circle entry of a horizontal strip is a label:
 * LableType says what LableId opens (1 hospital, 2 doctor, 3 circle, 4 and 7 activity, 5 super
 * circle, 6 seeking scheme). IsAttention is "1" when the user follows it.
 */
public class Circle implements Serializable {
    private String CircleId;
    private String CircleName;
    private String ClassName;
    private String PlClassID;
    private String LableId;
    private String LableName;
    private int LableType;
    private String BigImgUrl;
    private String Introduction;
    private String IsAttention;

    public void setCircleId(String circleId) {
        CircleId = circleId;
    }

    public String getCircleName() {
        return CircleName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getPlClassID() {
        return PlClassID;
    }

    public String getLableId() {
        return LableId;
    }

    public String getLableName() {
        return LableName;
    }

    public int getLableType() {
        return LableType;
    }

    public String getBigImgUrl() {
        return BigImgUrl;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public String getIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(String isAttention) {
        IsAttention = isAttention;
    }
}
