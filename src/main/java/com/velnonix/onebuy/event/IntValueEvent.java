/*
 * Event carrying one public int field, which is zero unless assigned.
 */
package com.velnonix.onebuy.event;

import com.velnonix.event.BaseEvent;

/**
 * 功能：仅携带整型参数的简单事件。
 */
public class IntValueEvent implements BaseEvent {
    public int value;
}
