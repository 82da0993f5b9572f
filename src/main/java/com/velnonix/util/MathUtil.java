package com.velnonix.util;

public class MathUtil {
}
