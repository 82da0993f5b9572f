package com.alibaba.mobileim.aop;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: the point of the kit's screens
 * at which an app's customisation (IMChattingPageUI and the like) is plugged in. The stand-in
 * kit has no screens, so nothing ever calls a customisation.
 */
public interface Pointcut {
}
