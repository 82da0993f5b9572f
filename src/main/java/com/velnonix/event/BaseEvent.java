package com.velnonix.event;

public class BaseEvent {
}
