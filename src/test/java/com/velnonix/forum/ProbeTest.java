package com.velnonix.forum;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.velnonix.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        JsonObject u = Store.copy(Host.server().store().get("users", "2"));
        u.remove("UserId"); u.addProperty("UserName", "toutiao"); u.addProperty("UserType", "11"); u.addProperty("NickName", "头条号");
        Host.server().store().insert("users", u);
        Forum.signIn(Store.str(u, "UserId"));
        Forum.touchMode();
        final Activity home = Host.open(new Intent(RuntimeEnvironment.getApplication(), TabHostFragmentActivity.class));
        for (int i = 0; i < 40; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(30); }
        System.out.println("PROBE " + Host.texts(home) + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " rows=" + Forum.rows((android.widget.ListView) home.findViewById(android.R.id.list)));
        PostJobsTest.class.getName();
    }
}
