/*
 * Carries one public int count, which is zero until assigned.
 */
package com.velnonix.event;

public class CountEvent implements BaseEvent{

    public int count;
}
