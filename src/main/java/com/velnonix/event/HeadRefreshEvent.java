package com.velnonix.event;

/**
 * Asks the post detail page to reload its header (e.g. after the author was followed).
 */
public class HeadRefreshEvent implements BaseEvent {
}
