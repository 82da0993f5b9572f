/*
 * Carries one String content in a public field, null until assigned.
 */
package com.velnonix.event;

//回复内容
public class ContentEvent implements BaseEvent {
    public String content;
}
