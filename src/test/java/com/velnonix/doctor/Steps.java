package com.velnonix.doctor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.velnonix.Host;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.UserPrefs;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The shared steps of these tests: logging in through the app's own screens, reading list rows. */
public final class Steps {
    private Steps() {
    }

    /** Logs the seeded user in as the app does: the log-in choice, then the account log-in. */
    public static void login(String userName) {
        Activity select = Host.open(new Intent(RuntimeEnvironment.getApplication(), LoginSelectActivity.class));
        select.findViewById(R.id.loginSelect_tv_account).performClick();
        Activity account = Host.next(select);
        ((EditText) account.findViewById(R.id.login_account)).setText(userName);
        ((EditText) account.findViewById(R.id.login_password)).setText("123456");
        account.findViewById(R.id.login_submit).performClick();
        final UserPrefs prefs = new UserPrefs(RuntimeEnvironment.getApplication());
        Host.waitFor("log-in", () -> !prefs.getUserId().isEmpty());
    }

    /** The texts each row of a list shows, one string a row (its texts joined by '|'). */
    public static List<String> rows(AbsListView list) {
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            List<String> texts = new ArrayList<String>();
            collect(row, texts);
            out.add(String.join("|", texts));
        }
        return out;
    }

    /** Whether some row shows the text. */
    public static boolean anyRow(AbsListView list, String text) {
        for (String row : rows(list)) {
            if (row.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a row of some list on the screen (its fragments' too) shows the text. */
    public static boolean anyRow(Activity activity, String text) {
        List<AbsListView> lists = new ArrayList<AbsListView>();
        lists(activity.getWindow().getDecorView(), lists);
        for (AbsListView l : lists) {
            if (anyRow(l, text)) {
                return true;
            }
        }
        return false;
    }

    private static void lists(View v, List<AbsListView> out) {
        if (v instanceof AbsListView) {
            out.add((AbsListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
