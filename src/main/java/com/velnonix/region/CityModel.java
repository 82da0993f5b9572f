/*
 * Holds one city's name and its district list, the middle level of the tree that RegionXmlHandler
 * builds.
 */
package com.velnonix.region;

import java.util.List;

public class CityModel {

    private String name;
    /**
     * RegionXmlHandler sets this to a new empty list when a city element opens and appends each
     * district as it closes.
     */
    private List<DistrictModel> districtList;

    public CityModel() {
    }

    public CityModel(String name, List<DistrictModel> districtList) {
        this.name = name;
        this.districtList = districtList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }

    @Override
    public String toString() {
        return "CityModel [name=" + name + ", districtList=" + districtList
                + "]";
    }
}
