package com.zennenor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.Host;
import com.velnonix.doctor.FamousDoctorActivity;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.forum.HomeFragment;
import com.velnonix.forum.TabHostFragmentActivity;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.message.MessageJobsTest;
import com.velnonix.mine.LoggedIn;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLinePersonalActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Chat: each consult entry opens the chat (the OpenIM stand-in's chat screen) titled by the app's
 * CustomChattingUI with the contact's name, holding the item the app sends; the message tab's chat
 * row opens the conversation list with ConversationListUICustom's title.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    private static final Application APP = RuntimeEnvironment.getApplication();

    /** The chat a tap on that screen opened, once it shows the messages within the window; its title is the contact's. */
    private static void chat(Activity from, String title, String... messages) {
        Activity chat = Host.next(from);
        MessageJobsTest.shows(chat, messages);
        for (String m : messages) {
            ArrayList<View> shown = new ArrayList<View>();
            chat.getWindow().getDecorView().findViewsWithText(shown, m, View.FIND_VIEWS_WITH_TEXT);
            assertTrue(m + " within the window", shown.get(0).getGlobalVisibleRect(new Rect()));
        }
        assertEquals(title, ((TextView) chat.findViewById(R.id.tv_center)).getText().toString());
    }

    /** A tap on a floating button (a DragView): down and up at one place. */
    private static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Alice's tap on the home screen's consult button; the tab screen it was made on. */
    private static Activity consultFromHome() {
        LoggedIn.as("alice");
        Activity tabs = Host.open(new Intent(APP, TabHostFragmentActivity.class));
        tap(MessageJobsTest.fragmentView(tabs, HomeFragment.class).findViewById(R.id.btn_consultation));
        return tabs;
    }

    /** Alice on a person's page, once it shows their name, taps its chat button. */
    private static Activity person(Intent page, String name, int button) {
        LoggedIn.as("alice");
        Activity person = Host.open(page);
        MessageJobsTest.shows(person, name);
        Host.tap(person.findViewById(button));
        return person;
    }

    @Test
    public void consultFromTheHomeScreen() {
        chat(consultFromHome(), "小虹");
    }

    @Test
    public void consultACouponSendsIt() {
        LoggedIn.as("alice");
        Activity coupon = Host.open(new Intent(APP, CouponDetailActivity.class).putExtra("ID", "12"));
        MessageJobsTest.shows(coupon, "自体脂肪填充特惠");
        Host.tap(coupon.findViewById(R.id.tv_consultation));
        chat(coupon, "小虹", "12");
    }

    /** A doctor's chat from the famous doctors also registers the user's chat account with the doctor as a contact. */
    @Test
    public void chatWithADoctor() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        Activity famous = Host.open(new Intent(APP, FamousDoctorActivity.class));
        PullToRefreshListView pages = (PullToRefreshListView) famous.findViewById(R.id.prl_listview);
        ListView doctors = pages.getRefreshableView();
        Host.waitFor("the first page", () -> Host.rows(doctors).contains("李医生"));
        Host.pullUp(pages);
        Host.waitFor("the second page", () -> Host.rows(doctors).contains("王医生"));
        int row = doctors.getHeaderViewsCount();
        while (!Host.texts(doctors.getAdapter().getView(row, null, doctors)).contains("王医生")) {
            row++;
        }
        Host.tap(Host.shownRow(doctors, row).findViewById(R.id.tv_d_appointment));
        chat(famous, "王医生");
        assertEquals("2", server.store().first("imAccounts", "UserId", "1").get("Contacts").getAsString());
    }

    @Test
    public void chatWithATopLineAuthor() {
        chat(person(new Intent(APP, TopLinePersonalActivity.class).putExtra("UserType", "11").putExtra("UserId", "6"),
                "美妆头条君", R.id.tv_topline_chat), "6");
    }

    @Test
    public void privateMessageFromAPersonalSpace() {
        chat(person(new Intent(APP, PersonalSpaceActivity.class).putExtra("viewUserId", "1").putExtra("userId", "4"),
                "阿波", R.id.tv_letter), "4");
    }

    @Test
    public void messageTabOpensTheConversations() {
        chat(consultFromHome(), "小虹");
        Activity list = MessageJobsTest.openKind("alice", "聊天");
        MessageJobsTest.shows(list, "小虹");
        assertEquals("聊天", ((TextView) list.findViewById(R.id.title_txt)).getText().toString());
    }

    /** Without a signed-in user a consult opens the login choice, to come back after. */
    @Test
    public void consultLoggedOutAsksForALogin() {
        Host.server();
        Activity post = Host.open(new Intent(APP, ForumDetailActivity.class)
                .putExtra("PostType", "1").putExtra("TableInfoId", "14").putExtra("typeJump", ""));
        tap(post.findViewById(R.id.btn_consultation));
        Intent login = Shadows.shadowOf(post).getNextStartedActivity();
        assertEquals(LoginSelectActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(5, login.getIntExtra("last", 0));
    }

    /** Display names of chat contacts: the consult prefixes, or the name the caller gives. */
    @Test
    public void contactNames() {
        IMManager.getInstance().login(APP, "1");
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
