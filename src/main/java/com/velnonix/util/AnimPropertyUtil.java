package com.velnonix.util;

public class AnimPropertyUtil {
}
