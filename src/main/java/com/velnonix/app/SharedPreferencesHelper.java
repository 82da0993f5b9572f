package com.velnonix.app;

public class SharedPreferencesHelper {
}
