package com.velnonix.doctor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.velnonix.Host;

import java.util.ArrayList;
import java.util.List;

/** The shared steps of these tests: reading list rows. */
public final class Steps {
    private Steps() {
    }

    /** The texts each row of a list shows, one string a row (its texts joined by '|'). */
    public static List<String> rows(AbsListView list) {
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(String.join("|", Host.texts(adapter.getView(i, null, list))));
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
}
