package com.velnonix.entity;

import java.io.Serializable;

/**
 * A circle of the "my circles" list: CircleCount is the member count in 10,000s ("0" when
 * small), IsHot "True" for a hot circle, IsAttention "1" when the user follows it.
 */
public class CircleNew implements Serializable {
    private String CircleId;
    private String CircleName;
    private String ImgUrl;
    private String CircleCount;
    private String IsHot;
    private String Introduction;
    private String IsAttention;

    public String getCircleId() {
        return CircleId;
    }

    public String getCircleName() {
        return CircleName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getCircleCount() {
        return CircleCount;
    }

    public String getIsHot() {
        return IsHot;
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
