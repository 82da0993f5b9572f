/*
 * Carries one int position in a public field, zero by default.
 */
package com.velnonix.event;

public class PositionEvent implements BaseEvent {
    public int position;
}
