package com.alibaba.mobileim.aop;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: the kit's pointcuts an app binds
 * its customisations to with {@link AdviceBinder}: the chat screen's look and its operations, and
 * the conversation list's look.
 */
public enum PointCutEnum {
    CHATTING_FRAGMENT_UI_POINTCUT, CHATTING_FRAGMENT_OPERATION_POINTCUT, CONVERSATION_FRAGMENT_UI_POINTCUT
}
