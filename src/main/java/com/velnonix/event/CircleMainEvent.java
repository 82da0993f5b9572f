/*
 * Carries a public int height as a BaseEvent, printed as CircleMainEvent{height=N}.
 */
package com.velnonix.event;

public class CircleMainEvent implements BaseEvent {

    public int height;

    @Override
    public String toString() {
        return "CircleMainEvent{" +
                "height=" + height +
                '}';
    }
}
