package com.velnonix.event;

/**
 * Posted after a login, so activity pages reload with the new user id.
 */
public class LoginSuccessEvent implements BaseEvent {
}
