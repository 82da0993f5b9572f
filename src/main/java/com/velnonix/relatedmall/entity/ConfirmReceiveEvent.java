/*
 * Event object carrying a single public, directly assigned confirmType string.
 */
package com.velnonix.relatedmall.entity;

import com.velnonix.event.BaseEvent;

public class ConfirmReceiveEvent implements BaseEvent {
public String confirmType;


}
