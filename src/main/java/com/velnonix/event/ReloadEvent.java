package com.velnonix.event;

/**
 * Asks the activity sign-up list to reload.
 */
public class ReloadEvent implements BaseEvent {
}
