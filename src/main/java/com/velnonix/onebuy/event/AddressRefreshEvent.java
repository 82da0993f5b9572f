package com.velnonix.onebuy.event;

public class AddressRefreshEvent {
}
