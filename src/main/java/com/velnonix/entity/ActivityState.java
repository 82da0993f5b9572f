package com.velnonix.entity;

import java.io.Serializable;

/**
 * State of an activity (HD) for the circle page: State above 0 means it is on.
 */
public class ActivityState implements Serializable {
    private int State;

    public int getState() {
        return State;
    }
}
