package app.velnonix.com.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.velnonix.util.Logger;

import java.util.Set;

/**
 * Sets this device's push alias, so that the server can push to a user (or, when none is
 * logged in, to the device IMEI) by id.
 */
public class JPushHelper {
    private static final String TAG = "JPush";

    /**
     * The outcome is only logged.
     */
    public static void setAlias(Context context, String alias) {
        JPushInterface.setAlias(context, alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Logger.debug(TAG, "setAlias " + alias + " result:" + code);
            }
        });
    }
}
