package com.velnonix.util;

/**
 * A name its one user declares a field of and never calls; stored values live in UserPrefs and
 * PreferenceUtil.
 */
public class SharedPreferencesUtil {
}
