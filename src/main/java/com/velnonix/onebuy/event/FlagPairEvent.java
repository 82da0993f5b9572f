/*
 * Event carrying two public boolean fields, both false until assigned.
 */
package com.velnonix.onebuy.event;

import com.velnonix.event.BaseEvent;

/**
 * 功能：携带两个布尔状态的事件。
 */
public class FlagPairEvent implements BaseEvent {
    public boolean flagOne;
    public boolean flagTwo;
}
