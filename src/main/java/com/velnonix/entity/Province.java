package com.velnonix.entity;

import java.io.Serializable;

/**
 * A province of the mall area filter.
 */
public class Province implements Serializable {
    private String Province;

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }
}
