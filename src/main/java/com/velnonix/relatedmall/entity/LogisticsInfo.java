package com.velnonix.relatedmall.entity;

import java.io.Serializable;

/**
 * The shipping of an order: logistics company and tracking number.
 */
public class LogisticsInfo implements Serializable {
    private String logcompany;
    private String couriernumber;

    public String getLogcompany() {
        return logcompany;
    }

    public String getCouriernumber() {
        return couriernumber;
    }
}
