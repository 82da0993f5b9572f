/*
 * Event type with no fields, so its class alone tells events apart.
 */
package com.velnonix.onebuy.event;

import com.velnonix.event.BaseEvent;

public class RefreshEvent implements BaseEvent {

}
