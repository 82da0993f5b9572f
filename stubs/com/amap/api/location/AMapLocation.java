package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK, which no registry serves: one location answer. Error code
 * 0 is a fix with its address parts; any other code is no fix, and the address parts are then
 * null. The stand-in only ever answers without a fix.
 */
public class AMapLocation {

    private final int errorCode;
    private String address;
    private String province;
    private String city;
    private String district;
    private String street;

    AMapLocation(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }
}
