package com.velnonix.util;

public class ClickUtil {
}
