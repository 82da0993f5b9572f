package com.velnonix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.app.AppConfig;
import com.velnonix.database.DatabaseHelper;
import com.velnonix.pulltorefreshview.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.ApiServer;
import server.AppUrls;

/**
 * The host's part that a device would do, for the tests and the start command: the API server
 * stand-in on loopback with the app pointed at it, the main looper run until a condition holds,
 * taps and pulls as a user makes them, the activity an intent names brought up, and the texts a
 * screen and a list's rows show.
 */
public final class Host {
    private static ApiServer server;
    private static Application serverApp;

    private Host() {
    }

    /**
     * Starts the server stand-in once per test, points AppConfig's URLs at it, and puts the
     * device on Wi-Fi, announcing it as a device does when a network connects.
     */
    public static synchronized ApiServer server() {
        Application app = RuntimeEnvironment.getApplication();
        // each test is a new run of the app, against a server with the data file's records
        if (server == null || serverApp != app) {
            if (server != null) {
                server.stop();
            }
            server = AppUrls.start(0);
            serverApp = app;
            freshProcess();
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return server;
    }

    /** Runs the main looper (and waits for network replies) until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception e) {
                // not yet
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * For each test class, as a rule: at a test's end, waits for the app's network work, so that
     * none of it is left to run in the next test.
     */
    public static TestRule waitsForNetwork() {
        return new ExternalResource() {
            @Override
            protected void after() {
                awaitNetwork();
            }
        };
    }

    /**
     * Waits until the network work the app started (requests, downloads, uploads) has ended and
     * its replies have been handled.
     */
    public static void awaitNetwork() {
        waitFor("the app's network work to end", () -> !networkBusy() && Shadows.shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Whether a thread is still running a request of the app's HTTP client (android-async-http). */
    private static boolean networkBusy() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("com.loopj.android.http.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A new run of the app is a new process: no event subscribers left over from the screens of the
     * last run, and the message store opened anew (the host closed the last run's database).
     */
    private static void freshProcess() {
        try {
            for (java.lang.reflect.Field single : new java.lang.reflect.Field[] {
                    EventBus.class.getDeclaredField("defaultInstance"),
                    DatabaseHelper.class.getDeclaredField("instance"),
                    // the one-buy shop's request singletons keep the last run's context (and so its token)
                    com.velnonix.onebuy.api.AuthApi.class.getDeclaredField("instance"),
                    com.velnonix.onebuy.api.PayApi.class.getDeclaredField("instance"),
                    com.velnonix.onebuy.api.UserApi.class.getDeclaredField("instance") }) {
                single.setAccessible(true);
                single.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // the shared HTTP clients keep no connection to the last run's server, now stopped
        for (com.loopj.android.http.AsyncHttpClient client : new com.loopj.android.http.AsyncHttpClient[] {
                com.velnonix.onebuy.netutility.HttpClientHelper.getClient(),
                com.velnonix.netutility.HttpUtils.getClient(),
                com.velnonix.netutility.HttpRemote.getClient() }) {
            client.getHttpClient().getConnectionManager().closeIdleConnections(0, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    private static long lastTap;

    /**
     * A tap, made at least as long after the last one as the app's repeat-tap guard asks
     * (ClickUtil: taps closer than 800 ms on the real clock count as one), as a user's taps are;
     * counted from the end of the last tap, after the guard took its time, however slow the machine.
     * As a finger, it reaches only a view that shows within the window, once a scrolling screen
     * or list has been scrolled to it.
     */
    public static void tap(View v) {
        waitFor("the repeat-tap guard", () -> System.currentTimeMillis() - lastTap > 850);
        Rect seen = new Rect();
        try {
            waitFor("a view shown within the window to tap", () -> {
                if (v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && !v.getGlobalVisibleRect(seen)) {
                    v.requestRectangleOnScreen(new Rect(v.getScrollX(), v.getScrollY(),
                            v.getScrollX() + v.getWidth(), v.getScrollY() + v.getHeight()), true); // in its content's coordinates
                    frame(v.getRootView());
                }
                return v.isShown() && v.getGlobalVisibleRect(seen);
            });
        } catch (AssertionError e) {
            throw new AssertionError("no finger can tap " + v + (!v.isShown() ? ", not shown"
                    : ", " + v.getWidth() + "x" + v.getHeight() + " px, outside the window")
                    + (v.getRootView().isLaidOut() ? "" : " (screen not laid out)"));
        }
        v.performClick();
        lastTap = System.currentTimeMillis();
    }

    /**
     * The next frame, 16 ms on, drawn as the device's renderer draws it, so that a running scroll
     * (a pager turning to the page a tab chose) takes its next step.
     */
    private static void frame(View root) {
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A tap on the item at that position of a list or grid, spaced like tap. */
    public static void tapItem(AdapterView<?> list, int position) {
        waitFor("the repeat-tap guard", () -> System.currentTimeMillis() - lastTap > 850);
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        lastTap = System.currentTimeMillis();
    }

    /** The row at that position as the list shows it once the user has scrolled it on screen. */
    public static View shownRow(AbsListView list, int position) {
        list.setSelection(position);
        // a header or footer row can't be selected out of touch mode: the list is scrolled to it, as a finger does
        waitFor("row " + position + " scrolled on screen", () -> {
            if (list.getChildCount() > 0 && position > list.getLastVisiblePosition()) {
                list.scrollListBy(list.getHeight() / 2);
            } else if (list.getChildCount() > 0 && position < list.getFirstVisiblePosition()) {
                list.scrollListBy(-list.getHeight() / 2);
            }
            return list.getChildCount() > 0
                    && position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition();
        });
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The user's pull up at the end of a list: the pull-to-refresh view calls its listener's onPullUpToRefresh. */
    public static void pullUp(PullToRefreshBase<?> list) {
        try {
            java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
            f.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener2<?>) f.get(list)).onPullUpToRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Brings up the activity that the last startActivity of the app named, as a device would,
     * once the screen has started one (after a network reply, say).
     */
    public static Activity next(final Activity from) {
        try {
            waitFor("a screen started from " + from.getClass().getName(),
                    () -> Shadows.shadowOf(from).peekNextStartedActivity() != null
                            || Shadows.shadowOf(from.getApplication()).peekNextStartedActivity() != null);
        } catch (AssertionError e) {
            throw new AssertionError("no activity was started from " + from.getClass().getName());
        }
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = Shadows.shadowOf(from.getApplication()).getNextStartedActivity();
        }
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the activity while the running server refuses the main API's requests with a message
     * (an unknown path answers Success:false), waits for those replies, and points the app back.
     */
    public static Activity openRefused(Intent intent) {
        AppConfig.apiBaseUrl = server.baseUrl() + "/gone";
        try {
            Activity page = open(intent);
            awaitNetwork();
            return page;
        } finally {
            AppUrls.pointAt(server);
        }
    }

    /** What a page's share button shares: the first of the share texts (its shareBeans) that the page asked for. */
    public static com.velnonix.entity.ShareBean shared(Activity page) {
        List<com.velnonix.entity.ShareBean> shares = org.robolectric.util.ReflectionHelpers.getField(page, "shareBeans");
        waitFor("the share texts", () -> !shares.isEmpty());
        return shares.get(0);
    }

    /** The texts of the visible text views of a screen, top to bottom as laid out in the tree. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the visible text views in a view's tree, in tree order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    /**
     * The texts a list's data row (not a header or footer) shows, as its adapter draws it, rows
     * below the fold included.
     */
    public static List<String> row(AbsListView list, int position) {
        View v = list.getAdapter().getView(position, null, list);
        new FrameLayout(list.getContext()).addView(v);
        return texts(v);
    }

    /** The texts of every data row a list's adapter holds (not its headers and footers), in order. */
    public static List<String> rows(AbsListView list) {
        List<String> out = new ArrayList<String>();
        int first = 0;
        int end = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
        if (list instanceof ListView) {
            first = ((ListView) list).getHeaderViewsCount();
            end -= ((ListView) list).getFooterViewsCount();
        }
        for (int i = first; i < end; i++) {
            out.addAll(row(list, i));
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
