/*
 * A BaseEvent with no fields; the event type alone is the signal.
 */
package com.velnonix.event;

public class ReplyEvent implements BaseEvent{
}
