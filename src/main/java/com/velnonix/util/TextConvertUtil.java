package com.velnonix.util;

public class TextConvertUtil {
}
