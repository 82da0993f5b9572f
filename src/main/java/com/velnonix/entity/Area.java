package com.velnonix.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;
import java.util.List;

/**
 * One province of the asset province.json read by ProAndCitySelectWheel, with its cities.
 * The picker shows getPickerViewText(), the province name.
 */
public class Area implements Serializable, IPickerViewData {
    private String Province;
    private List<Citys> Cities;

    public List<Citys> getCities() {
        return Cities;
    }

    public String getPickerViewText() {
        return Province;
    }
}
