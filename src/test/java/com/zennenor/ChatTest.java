package com.zennenor;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.mobileim.login.YWLoginState;
import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLinePersonalActivity;
import com.velnonix.util.UserPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Chat: a consult tap registers the user's chat account with the server stand-in (with the one
 * the chat is with as a contact), and the app's own code then logs in to the chat service, which
 * the OpenIM stand-in refuses (no chat server here): no chat screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private static void signIn(ApiServer server, String userId) throws Exception {
        JsonObject u = server.store().get("users", userId);
        new UserPrefs(RuntimeEnvironment.getApplication()).saveUser(new JSONObject("{\"Data\":[" + u + "]}"));
    }

    @Test
    public void consultADoctorRegistersTheChatAccount() throws Exception {
        ApiServer server = Host.server();
        signIn(server, "1");
        IMManager.getInstance().logout();
        final Activity doctor = Host.open(new Intent(RuntimeEnvironment.getApplication(), TopLinePersonalActivity.class)
                .putExtra("UserType", "2").putExtra("UserId", "2"));
        Host.waitFor("the doctor", () -> Host.texts(doctor).contains("王医生"));

        doctor.findViewById(R.id.tv_doctor_chat).performClick();
        Host.waitFor("the chat account", () -> server.store().first("imAccounts", "UserId", "1") != null);
        assertEquals("2", server.store().first("imAccounts", "UserId", "1").get("Contacts").getAsString());
        Host.waitFor("the chat login", () -> IMManager.getInstance().getLoginState() == YWLoginState.fail);
        assertNull("no chat screen without a chat server", Shadows.shadowOf(doctor).getNextStartedActivity());
    }

    /** A tap on a floating button (a DragView): down and up at one place. */
    private static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * The service chat of a post's consult button: without a signed-in user the login choice
     * opens (to come back after); with one, the user's adviser account comes from the server and
     * the chat login is tried.
     */
    @Test
    public void serviceChat() throws Exception {
        ApiServer server = Host.server();
        Intent postIntent = new Intent(RuntimeEnvironment.getApplication(), ForumDetailActivity.class)
                .putExtra("PostType", "1").putExtra("TableInfoId", "14").putExtra("typeJump", "");
        Activity post = Host.open(postIntent);
        tap(post.findViewById(R.id.btn_consultation));
        Intent login = Shadows.shadowOf(post).getNextStartedActivity();
        assertEquals(LoginSelectActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(5, login.getIntExtra("last", 0));

        signIn(server, "1");
        IMManager.getInstance().logout();
        tap(post.findViewById(R.id.btn_consultation));
        Host.waitFor("the chat login", () -> IMManager.getInstance().getLoginState() == YWLoginState.fail);
        assertNull(Shadows.shadowOf(post).getNextStartedActivity());
    }

    /** Display names of chat contacts: the consult prefixes, or the name the caller gives. */
    @Test
    public void contactNames() {
        IMManager.getInstance().login(RuntimeEnvironment.getApplication(), "1");
        UserProfileHelper.registerProfileCallback("");
        assertEquals("王医生", IMManager.getInstance().getIMKit().getContactService()
                .getContactProfileInfo("东方虹咨询:王医生", "key").getShowName());
        assertEquals("圈主", IMManager.getInstance().getIMKit().getContactService()
                .getContactProfileInfo("东方虹咨询:编辑01", "key").getShowName());
        assertNull(IMManager.getInstance().getIMKit().getContactService().getContactProfileInfo("8", "key"));
        UserProfileHelper.registerProfileCallback("圈子管理员");
        assertTrue(IMManager.getInstance().getIMKit().getContactService()
                .getContactProfileInfo("8", "key").getShowName().equals("圈子管理员"));
    }
}
