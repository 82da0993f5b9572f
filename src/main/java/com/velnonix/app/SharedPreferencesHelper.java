package com.velnonix.app;

/**
 * Second name of PreferenceUtil: the same static get/put calls on the same preference files.
 */
public class SharedPreferencesHelper extends PreferenceUtil {
}
