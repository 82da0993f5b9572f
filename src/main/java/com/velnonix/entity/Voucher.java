/*
 * Holds one voucher's data, covering name, validity times, amounts, use condition, code, count and
 * the Apply fields, as a serializable bean with plain accessors. Times, amounts and the count are
 * strings, so date checks and money arithmetic need parsing by the caller; ApplyType is the only
 * int and starts at 0. ApplyType, ApplyTypeName, ApplyNames and ApplyIds are set independently, so
 * nothing here keeps them consistent.
 */
package com.velnonix.entity;

import java.io.Serializable;

/**
 * 优惠券实体类
 */
public class Voucher implements Serializable {

    /**
     * Fixed serialization id; keeping it unchanged across compatible edits lets earlier serialized
     * vouchers still be read, while changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1172152454581345037L;
    private String Id;
    private String UseCondition;
    private String Name;
    /**
     * StartTime and ExpireTime are plain text; checking validity means parsing both, and string
     * comparison orders them correctly only if both use one fixed-width format.
     */
    private String StartTime;
    private String ExpireTime;
    /**
     * FaceAmount and FullMoney are text; using them in arithmetic needs something like new
     * BigDecimal(value), which throws on null or non-numeric input.
     */
    private String FaceAmount;
    private String Remark;
    private String FullMoney;
    private String VoucherCode;
    private String VoucherCount;
    private String ApplyNames;
    private int ApplyType;
    private String ApplyTypeName;
    private String ApplyIds;

    public String getVoucherCount() {
        return VoucherCount;
    }

    public void setVoucherCount(String voucherCount) {
        VoucherCount = voucherCount;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUseCondition() {
        return UseCondition;
    }

    public void setUseCondition(String useCondition) {
        UseCondition = useCondition;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getExpireTime() {
        return ExpireTime;
    }

    public void setExpireTime(String expireTime) {
        ExpireTime = expireTime;
    }

    public String getFaceAmount() {
        return FaceAmount;
    }

    public void setFaceAmount(String faceAmount) {
        FaceAmount = faceAmount;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getFullMoney() {
        return FullMoney;
    }

    public void setFullMoney(String fullMoney) {
        FullMoney = fullMoney;
    }

    public String getVoucherCode() {
        return VoucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        VoucherCode = voucherCode;
    }

    public String getApplyNames() {
        return ApplyNames;
    }

    public void setApplyNames(String applyNames) {
        ApplyNames = applyNames;
    }

    public int getApplyType() {
        return ApplyType;
    }

    public void setApplyType(int applyType) {
        ApplyType = applyType;
    }

    public String getApplyIds() {
        return ApplyIds;
    }

    public void setApplyIds(String applyIds) {
        ApplyIds = applyIds;
    }

    public String getApplyTypeName() {
        return ApplyTypeName;
    }

    public void setApplyTypeName(String applyTypeName) {
        ApplyTypeName = applyTypeName;
    }

    @Override
    public String toString() {
        // ApplyType prints bare, e.g. ApplyType=0 when unset, while string fields print inside
        // quotes and show 'null' when unset.
        return "Voucher{" +
                "Id='" + Id + '\'' +
                ", UseCondition='" + UseCondition + '\'' +
                ", Name='" + Name + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", ExpireTime='" + ExpireTime + '\'' +
                ", FaceAmount='" + FaceAmount + '\'' +
                ", Remark='" + Remark + '\'' +
                ", FullMoney='" + FullMoney + '\'' +
                ", VoucherCode='" + VoucherCode + '\'' +
                ", ApplyNames='" + ApplyNames + '\'' +
                ", ApplyType=" + ApplyType +
                ", ApplyTypeName='" + ApplyTypeName + '\'' +
                ", ApplyIds='" + ApplyIds + '\'' +
                '}';
    }
}
