package com.velnonix.util;

public class JsonUtil {
}
