package com.velnonix.topline;

import android.app.Activity;
import android.content.Intent;

import com.velnonix.Host;
import com.velnonix.forum.TabHostFragmentActivity;
import com.velnonix.shuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopLineSmokeTest {
    static void dump(android.view.View v, String ind) {
        System.out.println("V " + ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " h=" + v.getHeight() + (v instanceof android.widget.AdapterView ? " count=" + ((android.widget.AdapterView) v).getCount() : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void smoke() {
        System.out.println("TIME " + System.currentTimeMillis() + " " + android.os.SystemClock.uptimeMillis());
        Host.server();
        Activity home = Host.open(new Intent(RuntimeEnvironment.getApplication(), TabHostFragmentActivity.class));
        home.findViewById(R.id.tv_tab_topline).performClick();
        try { Host.waitFor("list", () -> Host.texts(home).size() > 20); } catch (AssertionError e) { System.out.println("TEXTS0 " + Host.texts(home)); }
        System.out.println("TEXTS " + Host.texts(home));
        android.widget.ListView lv = null;
        for (android.view.View v : home.getWindow().getDecorView().getTouchables()) {}
        java.util.ArrayList<android.view.View> out = new java.util.ArrayList<>();
        dump(home.getWindow().getDecorView(), "");
        System.out.println("TIME " + System.currentTimeMillis() + " " + com.velnonix.util.ClickUtil.isFastClick());
    }
}
