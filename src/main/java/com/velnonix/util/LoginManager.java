package com.velnonix.util;

import android.text.TextUtils;

import com.velnonix.app.MyApplication;

/**
 * Login state of the app's user, read from the stored user (UserPrefs).
 */
public class LoginManager {
	/** Mode after init: the stored user's id is used, or the device id when nobody is logged in. */
	private static final String MODE_USER = "user";
	private static final String MODE_DEVICE = "device";

	private static LoginManager instance;
	private String mode = MODE_DEVICE;

	private LoginManager() {
	}

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/** Reads the stored user once at start-up and sets the mode from it. */
	public void init() {
		mode = isLogin() ? MODE_USER : MODE_DEVICE;
	}

	public String getMode() {
		return mode;
	}

	/** True while a user id is stored; read afresh on each call. */
	public boolean isLogin() {
		return !TextUtils.isEmpty(new UserPrefs(MyApplication.getInstance()).getUserId());
	}
}
