package com.velnonix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Header of a circle page: name, images, its admin (圈主) and chat account, whether the user
 * follows it (IsAttention 1) and its labels.
 */
public class CircleType implements Serializable {
    private String CircleId;
    private String CircleName;
    private String ImgUrl;
    private String BigImgUrl2;
    private String AdminId;
    private String AdminName;
    private String CircleAccount;
    private int IsAttention;
    private List<CircleLable> Labels;

    public String getCircleId() {
        return CircleId;
    }

    public String getCircleName() {
        return CircleName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getBigImgUrl2() {
        return BigImgUrl2;
    }

    public String getAdminId() {
        return AdminId;
    }

    public String getAdminName() {
        return AdminName;
    }

    public String getCircleAccount() {
        return CircleAccount;
    }

    public int getIsAttention() {
        return IsAttention;
    }

    public List<CircleLable> getLabels() {
        return Labels;
    }
}
