package com.velnonix.onebuy.event;

public class AddressChangedEvent {
}
