/*
 * Holds five string fields of a coupon behind plain getters and setters, with no checks or
 * parsing, so amounts stay as text exactly as set.
 */
package com.velnonix.entity;

import java.io.Serializable;

public class DoctorCoupon implements Serializable {
    private String ID;
    private String FullMoney;
    private String FaceAmount;
    private String VoucherTypeId;
    private String IsGet;

    public String getFaceAmount() {
        return FaceAmount;
    }

    public void setFaceAmount(String faceAmount) {
        FaceAmount = faceAmount;
    }

    public String getFullMoney() {
        return FullMoney;
    }

    public void setFullMoney(String fullMoney) {
        FullMoney = fullMoney;
    }

    /**
     * The accessor pair is named getId and setId while the field is ID, so bean introspection sees
     * a property called id, whereas tools that read fields directly see ID.
     */
    public String getId() {
        return ID;
    }

    public void setId(String id) {
        ID = id;
    }

    public String getIsGet() {
        return IsGet;
    }

    public void setIsGet(String isGet) {
        IsGet = isGet;
    }

    public String getVoucherTypeId() {
        return VoucherTypeId;
    }

    public void setVoucherTypeId(String voucherTypeId) {
        VoucherTypeId = voucherTypeId;
    }
}
