/*
 * Event carrying one public String field, which is null until assigned.
 */
package com.velnonix.onebuy.event;

import com.velnonix.event.BaseEvent;

/**
 * 功能：携带字符串参数的事件。
 */
public class StringPayloadEvent implements BaseEvent {
    public String payload;
}
