package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: binds an app's customisation
 * classes (IMChattingPageUI and the like) to the kit's pointcuts. Each kit screen makes the bound
 * class anew, through its constructor taking that screen as the Pointcut.
 */
public class AdviceBinder {

    private static final Map<PointCutEnum, Class<?>> ADVICES = new EnumMap<PointCutEnum, Class<?>>(PointCutEnum.class);

    public static void bindAdvice(PointCutEnum pointCut, Class<?> advice) {
        ADVICES.put(pointCut, advice);
    }

    /** The kit's side: the customisation bound to the pointcut, made for the screen, or null when none is. */
    public static Object newAdvice(PointCutEnum pointCut, Pointcut screen) {
        Class<?> advice = ADVICES.get(pointCut);
        if (advice == null) {
            return null;
        }
        try {
            return advice.getConstructor(Pointcut.class).newInstance(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + advice.getName(), e);
        }
    }
}
