package com.velnonix.event;

/**
 * The user's type changed (e.g. "0" after logout); pages show the headline publish button only
 * for types "11" and "12".
 */
public class UserTypeEvent implements BaseEvent {
    public String userType;
}
