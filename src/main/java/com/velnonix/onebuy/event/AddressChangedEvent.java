package com.velnonix.onebuy.event;

import com.velnonix.event.BaseEvent;

/**
 * Posted after a delivery address was edited or deleted; the address list reloads.
 */
public class AddressChangedEvent implements BaseEvent {
}
