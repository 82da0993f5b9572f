package com.alibaba.mobileim.aop;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: the point of the kit's screens
 * at which an app's customisation (IMChattingPageUI and the like) is plugged in; each of the
 * kit's screens is one and makes the customisation bound to its {@link PointCutEnum}.
 */
public interface Pointcut {
}
