/*
 * Carries one String url in a public field, null until assigned.
 */
package com.velnonix.event;

public class UrlEvent implements BaseEvent {

    public String url;
}
