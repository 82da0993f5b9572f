/*
 * A BaseEvent with no fields, so its type is the whole payload.
 */
package com.velnonix.event;

public class ClickEvent implements BaseEvent {
}
