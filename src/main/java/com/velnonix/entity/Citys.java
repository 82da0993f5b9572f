package com.velnonix.entity;

import java.io.Serializable;

/**
 * A city with its AreaCode, the pinyin by whose first letter the city list is sorted and indexed.
 */
public class Citys implements Serializable {
    private String City;
    private String AreaCode;

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getAreaCode() {
        return AreaCode;
    }
}
