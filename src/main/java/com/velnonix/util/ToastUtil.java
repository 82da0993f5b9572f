package com.velnonix.util;

public class ToastUtil {
}
