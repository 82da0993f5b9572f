package com.velnonix.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velnonix.Host;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.shuo.R;

import org.robolectric.RuntimeEnvironment;

/**
 * The shared log-in step of the tests: through the app's own login screens (LoginSelectActivity,
 * then AccountLoginActivity) with a seeded user, password 123456.
 */
public final class LoggedIn {
    private LoggedIn() {
    }

    /** Logs the named seeded user in and returns the stored user id. */
    public static String as(String userName) {
        Host.server();
        Activity select = Host.open(new Intent(RuntimeEnvironment.getApplication(), LoginSelectActivity.class));
        Host.tap(select.findViewById(R.id.loginSelect_tv_account));
        Activity login = Host.next(select);
        ((EditText) login.findViewById(R.id.login_account)).setText(userName);
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        Host.tap(login.findViewById(R.id.login_submit));
        Host.waitFor("login of " + userName, () -> login.isFinishing());
        return stored("UserId");
    }

    /** A value the app stored for its user. */
    public static String stored(String key) {
        Object v = PreferenceUtil.get(RuntimeEnvironment.getApplication(), "com.velnonix.infor", key, "");
        return String.valueOf(v);
    }
}
