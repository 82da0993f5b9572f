/*
 * Event type with no fields; an instance carries only its class.
 */
package com.velnonix.relatedmall.entity;

import com.velnonix.event.BaseEvent;

public class RefundEvent implements BaseEvent {


}
