package com.velnonix.event;

/**
 * Marker type of the app's EventBus events. Screens subscribe with onEvent(BaseEvent) and tell the
 * events apart with instanceof.
 */
public interface BaseEvent {
}
