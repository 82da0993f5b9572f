package com.velnonix.util;

public class HtmlUtil {
}
