package com.velnonix.relatedmall.entity;

/**
 * One choosable property of a commodity in the add-to-cart dialog, and whether it is chosen.
 */
public class CommodityPropertyBean {
    private String property;
    private boolean isSelect;

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
