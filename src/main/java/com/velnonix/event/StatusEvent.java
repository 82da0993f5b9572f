/*
 * Carries one int status in a public field, zero unless assigned.
 */
package com.velnonix.event;

public class StatusEvent implements BaseEvent {
    public int status;
}
