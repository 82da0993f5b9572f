/*
 * Holds a project class id and name together with its list of sub classes, and each field has a
 * getter and a setter. The getter and setter hand over the list object itself, so any change made
 * through it changes this object.
 */
package com.velnonix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A project class (部位) with its sub classes.
 */
public class MallPlasticType implements Serializable {
    private String PlasticClassId;
    private String ClassName;
    /**
     * This stays null until it is set or filled in.
     */
    private List<MallTypeObject> SubClass;

    public String getPlasticClassId() {
        return PlasticClassId;
    }

    public void setPlasticClassId(String plasticClassId) {
        PlasticClassId = plasticClassId;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public List<MallTypeObject> getSubClass() {
        return SubClass;
    }

    public void setSubClass(List<MallTypeObject> subClass) {
        SubClass = subClass;
    }
}
