package com.velnonix.onebuy.bean;

import java.io.Serializable;

/**
 * A delivery address of the one-yuan shop (一元购) user: consignee, mobile, province, city,
 * county and street (jiedao).
 */
public class Address implements Serializable {
    private String id;
    private String consignee;
    private String mobile;
    private String province;
    private String city;
    private String county;
    private String jiedao;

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
}
