/*
 * Event object whose public backFlag stays false until a sender sets it.
 */
package com.velnonix.entity;

import com.velnonix.event.BaseEvent;

public class HomeBackEvent implements BaseEvent{

    public boolean backFlag;
}
