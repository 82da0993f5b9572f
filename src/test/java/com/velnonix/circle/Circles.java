package com.velnonix.circle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.forum.TabHostFragmentActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.UserPrefs;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.ApiServer;
import server.Store;

/**
 * What the circle tests share: the signed-in user as the app's login stores it, the home screen's
 * circle tab, taps that respect the app's repeat-tap guard (ClickUtil: taps closer than 800 ms
 * count as one), and reading the server stand-in's records.
 */
final class Circles {
    private static long lastTap;

    private Circles() {
    }

    /** Stores the seeded user's record as the login reply would (UserPrefs.saveUser). */
    static void signIn(String userId) throws Exception {
        JsonObject u = Host.server().store().get("users", userId);
        JSONObject reply = new JSONObject("{\"Success\":true,\"Data\":[" + u + "]}");
        new UserPrefs(RuntimeEnvironment.getApplication()).saveUser(reply);
    }

    /** The home screen with its circle tab tapped. */
    static Activity circleTab() {
        final Activity home = Host.open(new Intent(RuntimeEnvironment.getApplication(), TabHostFragmentActivity.class));
        tap(home.findViewById(R.id.tv_tab_circle));
        Host.waitFor("the circle tab", () -> home.findViewById(R.id.fragment_circle_top) != null);
        return home;
    }

    /** A tap, made at least as long after the last one as the app's repeat-tap guard asks. */
    static void tap(final View v) {
        Host.waitFor("the repeat-tap guard", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() - lastTap > 850;
            }
        });
        lastTap = System.currentTimeMillis();
        v.performClick();
    }

    /** Taps the list item at the position as a user would (item click listener). */
    static void tapItem(AdapterView<?> list, int position) {
        Host.waitFor("the repeat-tap guard", () -> System.currentTimeMillis() - lastTap > 850);
        lastTap = System.currentTimeMillis();
        list.performItemClick(list.getChildCount() > 0 ? null : null, position, position);
    }

    /** Confirms the dialog in front (its positive button). */
    static void confirm() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static int count(ListAdapter a) {
        return a == null ? 0 : a.getCount();
    }

    static ApiServer server() {
        return Host.server();
    }

    static boolean related(String type, String user, String target) {
        for (JsonObject o : server().store().rows("relations")) {
            if (Store.str(o, "Type").equals(type) && Store.str(o, "UserId").equals(user)
                    && Store.str(o, "TargetId").equals(target)) {
                return true;
            }
        }
        return false;
    }
}
