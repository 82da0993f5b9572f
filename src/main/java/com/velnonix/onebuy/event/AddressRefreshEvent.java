package com.velnonix.onebuy.event;

import com.velnonix.event.BaseEvent;

/**
 * Asks the delivery address list to reload.
 */
public class AddressRefreshEvent implements BaseEvent {
}
