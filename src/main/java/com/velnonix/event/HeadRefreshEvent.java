package com.velnonix.event;

public class HeadRefreshEvent {
}
