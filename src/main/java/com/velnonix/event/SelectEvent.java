/*
 * Carries a selected flag and an int index, which default to false and zero.
 */
package com.velnonix.event;

public class SelectEvent implements BaseEvent {
    public boolean selected;
    public int index;
}
