package com.velnonix.onebuy.event;

import com.velnonix.event.BaseEvent;

/**
 * 功能：只使用标记，没有额外字段。
 */
public class SignalEvent implements BaseEvent {

}
