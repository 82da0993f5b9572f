/*
 * Turns each row of an AdapterView into one string, as a test would read it. of takes the adapter
 * from inside any header wrapper and has it build every row's view afresh. texts then walks that
 * view depth-first and joins the trimmed texts of the visible TextViews. A row with no text still
 * adds an empty string, so the list's size equals the adapter's count.
 */
package com.velnonix.topline;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** What each row of a list shows: the texts of the row's view as its adapter makes it, joined by "|". */
final class Rows {
    private Rows() {
    }

    static List<String> of(AdapterView<?> list) {
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        Object adapter = list.getAdapter();
        // Unwrapping leaves header and footer views out, so index 0 is always the first data row.
        // A list with no adapter gives null here, and getCount then throws.
        ListAdapter a = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter()
                : (ListAdapter) adapter;
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < a.getCount(); i++) {
            StringBuilder sb = new StringBuilder();
            // A null convertView makes the adapter build a new view for each row, so rows that are
            // scrolled off screen are read too.
            texts(a.getView(i, null, list instanceof ViewGroup ? (ViewGroup) list : null), sb);
            out.add(sb.toString());
        }
        return out;
    }

    private static void texts(View v, StringBuilder sb) {
        // An invisible or gone view ends the walk for its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            // The separator goes only between pieces: "A" then "B" gives "A|B". Blank texts were
            // already skipped, so "||" never occurs.
            sb.append(sb.length() == 0 ? "" : "|").append(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
