package com.velnonix.topline;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnonix.Host;
import com.velnonix.util.UserPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the top line tests: a seeded user stored as the app's log-in stores it, and taps. */
final class Session {
    private Session() {
    }

    /** Stores the seeded user as the app's log-in code stores its reply. */
    static void login(String userId) {
        try {
            JSONObject user = new JSONObject(Host.server().store().get("users", userId).toString());
            new UserPrefs(RuntimeEnvironment.getApplication()).saveUser(new JSONObject().put("Data", new JSONArray().put(user)));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets a second of the app's clock pass: the frames of a layout, a scroll or a page change. */
    static void frames() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** A tap spaced as the app's repeat-tap guard asks (Host.tap), then the frames it sets off. */
    static void tap(View v) {
        Host.tap(v);
        frames();
    }

    /** Taps the view under root that shows the text. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        Host.tap(v);
        frames();
    }

    /** Collects the views under v that the test accepts. */
    static void collect(View v, java.util.function.Predicate<View> test, java.util.List<View> out) {
        if (test.test(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), test, out);
            }
        }
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
