/*
 * Holds one indicator record as serializable string fields, each with a plain getter and setter
 * and no validation. Values that look numeric or boolean are kept as text, so any parsing is left
 * to callers.
 */
package com.velnonix.entity;

import java.io.Serializable;

public class Mrb implements Serializable {
    /**
     * 指标数据
     */
    private String MRBName;
    /**
     * 指标值
     */
    private String MRBValue;
    /**
     * 正常百分比
     */
    private String ZXB;

    /**
     * Flag and timestamp fields such as IsComplete and CreateOn are also plain strings, and no
     * format is enforced on them here.
     */
    private String Id;
    private String CreateOn;
    private String IsComplete;
    private String MRBCode;
    private String Remarks;
    private String RuleType;

    public String getMRBName() {
        return MRBName;
    }

    /**
     * Setter parameters share the field names, so this is needed for the assignment to reach the
     * field rather than the parameter.
     */
    public void setMRBName(String MRBName) {
        this.MRBName = MRBName;
    }

    public String getMRBValue() {
        return MRBValue;
    }

    public void setMRBValue(String MRBValue) {
        this.MRBValue = MRBValue;
    }

    public String getZXB() {
        return ZXB;
    }

    public void setZXB(String ZXB) {
        this.ZXB = ZXB;
    }


    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getCreateOn() {
        return CreateOn;
    }

    public void setCreateOn(String createOn) {
        this.CreateOn = createOn;
    }

    public String getIsComplete() {
        return IsComplete;
    }

    public void setIsComplete(String isComplete) {
        this.IsComplete = isComplete;
    }

    public String getMRBCode() {
        return MRBCode;
    }

    public void setMRBCode(String MRBCode) {
        this.MRBCode = MRBCode;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        this.Remarks = remarks;
    }

    public String getRuleType() {
        return RuleType;
    }

    public void setRuleType(String ruleType) {
        this.RuleType = ruleType;
    }
}
