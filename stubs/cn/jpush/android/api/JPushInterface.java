package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the JPush SDK, which no registry serves: the push service's start-up, its page
 * statistics, the device alias, and the broadcast actions and extras its receiver (the app's
 * MyReceiver) reads. No push server is here, so the service never registers the device, no push
 * or notification ever arrives, and an alias is not set: its callback hears an error code.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    /** The JSON extras of a push. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** The text of a notification. */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    /** An int. */
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    /** A boolean: connected to the push server. */
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** The code an alias callback hears: the push server can't be reached. */
    private static final int NO_SERVER = -1;

    public static void setDebugMode(boolean debug) {
    }

    /** Nothing to start: there is no push server to reach. */
    public static void init(Context context) {
    }

    /** A screen comes to the front (push statistics). Nothing is recorded. */
    public static void onResume(Context context) {
    }

    /** A screen leaves the front (push statistics). Nothing is recorded. */
    public static void onPause(Context context) {
    }

    /** The alias is not set: the callback hears {@code NO_SERVER} on the main thread. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(NO_SERVER, alias, null);
                }
            });
        }
    }
}
