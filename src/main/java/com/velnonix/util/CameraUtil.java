package com.velnonix.util;

public class CameraUtil {
}
