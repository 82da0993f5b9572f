package com.velnonix.util;

public class UserPrefs {
}
