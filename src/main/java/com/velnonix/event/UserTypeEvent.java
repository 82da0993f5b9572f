package com.velnonix.event;

public class UserTypeEvent {
}
