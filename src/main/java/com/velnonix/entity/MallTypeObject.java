package com.velnonix.entity;

import java.io.Serializable;

/**
 * A project sub class (or a hot class).
 */
public class MallTypeObject implements Serializable {
    private String PlasticClassId;
    private String ClassName;

    public String getPlasticClassId() {
        return PlasticClassId;
    }

    public String getClassName() {
        return ClassName;
    }
}
