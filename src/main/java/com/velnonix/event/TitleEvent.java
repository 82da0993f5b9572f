/*
 * Carries one String title in a public field, null until assigned.
 */
package com.velnonix.event;

public class TitleEvent implements BaseEvent{

    public String title;
}
