/*
 * Carries one String message in a public field, null until assigned.
 */
package com.velnonix.event;

public class MessageEvent implements BaseEvent{

    public String message;
}
