package com.velnonix.entity;

import java.io.Serializable;

/**
 * The state of an order after a change (e.g. "2" cancelled, "7" refund asked).
 */
public class OrderStutas implements Serializable {
    private String State;

    public String getState() {
        return State;
    }
}
