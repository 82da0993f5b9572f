package com.velnonix.entity;

import java.io.Serializable;

/**
 * A coupon (优惠) of a circle or activity: prices, hospital and place, pictures.
 */
public class Preferential implements Serializable {
    private String ID;
    private String Title;
    private String ImgUrl;
    private String SmallImgUrl;
    private String MarketPrice;
    private String PreferPrice;
    private String HospitalName;
    private String Province;
    private String City;

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getSmallImgUrl() {
        return SmallImgUrl;
    }

    public String getMarketPrice() {
        return MarketPrice;
    }

    public String getPreferPrice() {
        return PreferPrice;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public String getProvince() {
        return Province;
    }

    public String getCity() {
        return City;
    }
}
