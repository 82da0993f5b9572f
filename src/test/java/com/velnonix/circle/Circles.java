package com.velnonix.circle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.forum.TabHostFragmentActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.UserPrefs;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;
import server.Store;

/**
 * What the circle tests share: the signed-in user as the app's login stores it, the home screen's
 * circle tab, picking a photo as the app's picker hands it back, rows of lists, and reading
 * the server stand-in's records.
 */
public final class Circles {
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
        Host.tap(home.findViewById(R.id.tv_tab_circle));
        Host.waitFor("the circle tab", () -> home.findViewById(R.id.fragment_circle_top) != null);
        return home;
    }

    /**
     * Picks a photo the way the app's picker hands it back: the picker keeps the chosen photos in
     * SelectPhotoActivity.hasList and answers the screen that started it with result code 20.
     */
    public static void pickPhoto(Activity screen, String name) throws Exception {
        android.content.Intent picker = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        if (!com.ixretro.localphoto.SelectPhotoActivity.class.getName().equals(picker.getComponent().getClassName())) {
            throw new AssertionError("not the photo picker: " + picker);
        }
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        com.ixretro.localphoto.bean.PhotoInfo info = new com.ixretro.localphoto.bean.PhotoInfo();
        info.setPath_absolute(file.getAbsolutePath());
        info.setPath_file("file://" + file.getAbsolutePath());
        info.setChoose(true);
        com.ixretro.localphoto.SelectPhotoActivity.hasList.add(info);
        org.robolectric.Shadows.shadowOf(screen).receiveResult(picker, 20, null);
    }

    /** Hands the result of a screen that finished back to the screen that started it, as a device does. */
    static void answer(Activity finished, Activity caller, Intent started) {
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getSimpleName() + " did not finish");
        }
        org.robolectric.shadows.ShadowActivity f = org.robolectric.Shadows.shadowOf(finished);
        org.robolectric.Shadows.shadowOf(caller).receiveResult(started, f.getResultCode(), f.getResultIntent());
    }

    /** Confirms the dialog in front (its positive button). */
    static void confirm() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        Host.tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The adapter position of the first row that shows the text. */
    static int indexOf(android.widget.AbsListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Host.row(list, i).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The list of the screen's fragment of this class (the first list in the fragment's view). */
    static android.widget.AbsListView fragmentList(Activity screen, Class<?> cls) {
        Host.waitFor("the fragment", () -> fragment(screen, cls) != null && fragment(screen, cls).getView() != null);
        return firstList(fragment(screen, cls).getView());
    }

    private static android.support.v4.app.Fragment fragment(Activity screen, Class<?> cls) {
        return fragment(((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager(), cls);
    }

    /** The fragment of this class in the manager, or in the fragments' own (a tab's pages). */
    private static android.support.v4.app.Fragment fragment(android.support.v4.app.FragmentManager fm, Class<?> cls) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
            android.support.v4.app.Fragment inner = f == null || !f.isAdded() ? null : fragment(f.getChildFragmentManager(), cls);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static android.widget.AbsListView firstList(View v) {
        if (v instanceof android.widget.AbsListView) {
            return (android.widget.AbsListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.AbsListView l = firstList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Opens a circle's page with the extras the app's callers give it. */
    static Activity circlePage(String circleId, String name) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CircleDetailNewActivity.class);
        open.putExtra("circleId", circleId);
        open.putExtra("className", name);
        return Host.open(open);
    }

    /** On a circle's page, taps the floating post button and then that item of the menu it opens. */
    static void menu(Activity circle, int item) {
        Host.tap(circle.findViewById(R.id.float_to_post));
        Host.tap(circle.findViewById(item));
    }

    /** Taps a grid's add cell (after its photos) and chooses the album in the dialog that opens. */
    static void addPhotoCell(android.widget.AdapterView<?> grid, int photos) {
        Host.tapItem(grid, photos);
        org.robolectric.Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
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
