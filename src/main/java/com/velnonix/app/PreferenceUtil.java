package com.velnonix.app;

public class PreferenceUtil {
}
