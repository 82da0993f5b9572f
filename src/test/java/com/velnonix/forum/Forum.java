package com.velnonix.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.util.UserPrefs;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * What the home and post tests share: the signed-in user as the app's login stores it, the home
 * screen as the app opens it, the texts and toasts it shows, and the lists it shows.
 */
public final class Forum {
    private Forum() {
    }

    /** Stores the seeded user's record as the login reply would (UserPrefs.saveUser). */
    static void signIn(String userId) throws Exception {
        JsonObject u = Host.server().store().get("users", userId);
        new UserPrefs(RuntimeEnvironment.getApplication())
                .saveUser(new JSONObject("{\"Success\":true,\"Data\":[" + u + "]}"));
    }

    /**
     * The window in touch mode, as a device's is once the user has touched it (lists then keep
     * their first row at the top rather than bringing a selected row into view).
     */
    public static void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** The home screen, opened with the intent Navigation.startHomeActivity makes, its feed loaded. */
    static Activity home() {
        Host.server();
        touchMode();
        final Activity home = Host.open(new Intent(RuntimeEnvironment.getApplication(), TabHostFragmentActivity.class));
        see(home, feedPost(0));
        return home;
    }

    /** The title of the n-th post (newest first) of the first home label, "推荐" (id 1), as the server holds it. */
    static String feedPost(int n) {
        for (JsonObject p : Host.server().store().rows("posts")) {
            if (("," + Store.str(p, "LableIds") + ",").contains(",1,") && n-- == 0) {
                return Store.str(p, "Title");
            }
        }
        throw new AssertionError("the server holds no such post");
    }

    /** Waits until the screen shows the text; a timeout names what it shows. */
    static void see(final Activity a, final String text) {
        try {
            Host.waitFor(text, () -> Host.texts(a).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + Host.texts(a));
        }
    }

    /** Waits for a toast with this text. */
    static void toast(final String text) {
        Host.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The shown list views of a screen whose adapters hold rows, top to bottom. */
    static List<ListView> lists(Activity a) {
        List<ListView> out = new ArrayList<ListView>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<ListView> out) {
        if (v instanceof ListView && v.isShown() && ((ListView) v).getAdapter() != null
                && ((ListView) v).getAdapter().getCount() > 0) {
            out.add((ListView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
