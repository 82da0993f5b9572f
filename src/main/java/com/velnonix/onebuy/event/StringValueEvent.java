/*
 * Event carrying one public String field, which is null until assigned.
 */
package com.velnonix.onebuy.event;

import com.velnonix.event.BaseEvent;

/**
 * 功能：仅携带字符串参数的简单事件。
 */
public class StringValueEvent implements BaseEvent {
    public String text;
}
