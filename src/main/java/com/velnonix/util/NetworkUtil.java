package com.velnonix.util;

public class NetworkUtil {
}
