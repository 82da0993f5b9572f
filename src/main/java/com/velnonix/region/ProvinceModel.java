/*
 * Holds one province's name and its city list, the top level of the region tree.
 */
package com.velnonix.region;

import java.util.List;

/**
 * 描述：省份实体
 */
public class ProvinceModel {

    private String name;
    /**
     * RegionXmlHandler sets this to a new empty list when a province element opens and appends
     * each city as it closes.
     */
    private List<CityModel> cityList;

    public ProvinceModel() {
    }

    public ProvinceModel(String name, List<CityModel> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String toString() {
        return "ProvinceModel [name=" + name + ", cityList=" + cityList + "]";
    }

}
