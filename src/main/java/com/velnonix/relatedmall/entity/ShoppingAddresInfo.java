package com.velnonix.relatedmall.entity;

import java.io.Serializable;

/**
 * A shipping address of the beauty mall: consignee, mobile, province, city, county, street
 * (jiedao), and isdefault "1" for the default one.
 */
public class ShoppingAddresInfo implements Serializable {
    private String id;
    private String consignee;
    private String mobile;
    private String province;
    private String city;
    private String county;
    private String jiedao;
    private String isdefault;

    public String getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getJiedao() {
        return jiedao;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }
}
