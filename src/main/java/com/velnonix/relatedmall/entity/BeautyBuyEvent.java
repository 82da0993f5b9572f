/*
 * Event object whose only payload is the public enterType string.
 */
package com.velnonix.relatedmall.entity;

import com.velnonix.event.BaseEvent;

public class BeautyBuyEvent implements BaseEvent {
        public String enterType;
}
