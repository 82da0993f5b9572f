/*
 * Robolectric tests of the checks the doctor screens run on input before a request, and of the
 * branches that depend on login or a server answer. Several tests count a table's rows in the
 * store before acting and compare after, showing that a refused form sent nothing. Others read the
 * latest toast, the next started intent, or a list's rows through Steps. Fragments are tested by
 * adding each to a bare FragmentActivity.
 */
package com.velnonix.doctor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.velnonix.Host;
import com.velnonix.doctor.searchResult.AddPostLableActivityNew;
import com.velnonix.mine.LoggedIn;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

import static com.velnonix.doctor.DoctorJobsTest.relation;
import static com.velnonix.doctor.DoctorJobsTest.to;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The checks the doctor screens make before a request, and their branches. */
@RunWith(RobolectricTestRunner.class)
public class DoctorRulesTest {
    /**
     * JUnit applies this rule from Host.waitsForNetwork around every test here.
     */
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /** A question needs words (at least ten) and a label; nothing reaches the server before. */
    @Test
    public void questionChecks() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        // Counted before the screen opens and compared at the end, to show no post was stored.
        int posts = server.store().rows("posts").size();
        Activity ask = Host.open(to(AddPrivateCustomActivity.class).putExtra("doctorName", "王医生").putExtra("doctorId", "1"));
        EditText content = (EditText) ask.findViewById(R.id.private_custom_content);
        // Each tap is read at once from the latest toast, with one more field filled each time, so
        // the checks run in order: empty text, then length, then label.
        Host.tap(ask.findViewById(R.id.tv_right));
        assertEquals("请写下你的心情", ShadowToast.getTextOfLatestToast());
        // Three characters, under the ten required.
        content.setText("太短了");
        Host.tap(ask.findViewById(R.id.tv_right));
        assertEquals("心情不能少于10个字", ShadowToast.getTextOfLatestToast());
        // Twelve characters, so the length check passes and only the missing label is left.
        content.setText("想了解双眼皮的恢复期多久");
        Host.tap(ask.findViewById(R.id.tv_right));
        assertEquals("请选择咨询标签", ShadowToast.getTextOfLatestToast());
        assertEquals(posts, server.store().rows("posts").size());
    }

    /** A booking needs a date. */
    @Test
    public void bookingNeedsADate() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        int bookings = server.store().rows("bookings").size();
        Activity booking = Host.open(to(BookingDoctorActivity.class).putExtra("doctorName", "王医生").putExtra("doctorId", "1"));
        // Waiting for the contact makes the date the only missing field when submit is tapped.
        Host.waitFor("contact", () -> "alice".equals(((EditText) booking.findViewById(R.id.et_person)).getText().toString()));
        Host.tap(booking.findViewById(R.id.tv_right));
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        assertEquals(bookings, server.store().rows("bookings").size());
    }

    /** Following a doctor logged out leads to the log-in screen. */
    @Test
    public void followNeedsLogIn() {
        ApiServer server = Host.server();
        Activity doctor = Host.open(to(DoctorDetailActivity.class).putExtra("doctorId", "2"));
        Host.waitFor("doctor page", () -> Host.texts(doctor).contains("李医生"));
        // No LoggedIn.as here, so the follow tap runs logged out.
        Host.tap(doctor.findViewById(R.id.rl_isFavorits));
        Intent next = Shadows.shadowOf(doctor).getNextStartedActivity();
        assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
        // relation from DoctorJobsTest finds no attention2 record for these ids, so the tap stored
        // nothing.
        assertNull(relation(server, "attention2", "", "2"));
    }

    /** No inquiries yet: the code's own prompt, whose button leads to finding a doctor. */
    @Test
    public void noInquiriesLeadsToFindingADoctor() {
        Host.server();
        // This user is expected to have no inquiries, so the empty prompt shows.
        LoggedIn.as("xingguang");
        Activity mine = Host.open(to(MineInquiryActivity.class));
        Host.waitFor("prompt", () -> Host.texts(mine).contains("留下您的问题，专业医生帮您解答~"));
        assertTrue(Host.texts(mine).contains("我要咨询"));
    }

    /** A wrong code for a new booking number: the server refuses and the screen stays. */
    @Test
    public void wrongCodeForANewNumberIsRefused() {
        ApiServer server = Host.server();
        Activity change = Host.open(to(ChangeBookingInfoActivity.class).putExtra("type", "doctor").putExtra("code", "tel"));
        ((EditText) change.findViewById(R.id.et_change_content)).setText("13987654321");
        Host.tap(change.findViewById(R.id.tv_change_get_code));
        Host.waitFor("code sent", () -> server.issuedCode("13987654321") != null);
        // Picks a code sure to differ from the one issued: 222222 if the issued code is 111111,
        // otherwise 111111.
        String wrong = server.issuedCode("13987654321").equals("111111") ? "222222" : "111111";
        ((EditText) change.findViewById(R.id.et_change_code)).setText(wrong);
        Host.tap(change.findViewById(R.id.tv_right));
        Host.waitFor("refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen must still be open.
        assertTrue(!change.isFinishing());
    }

    /** The label picker's search: an empty word is refused, a word lists the matching labels. */
    @Test
    public void labelSearch() {
        Host.server();
        // Empty label ids and names, so nothing starts out picked.
        Activity lables = Host.open(to(AddPostLableActivityNew.class).putExtra("LableIds", "").putExtra("LableNames", ""));
        EditText box = (EditText) lables.findViewById(R.id.et_search_lable);
        // Fires the keyboard's search action on the empty box without typing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        box.setText("双眼皮");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView sub = (ListView) lables.findViewById(R.id.lv_sub_lables);
        // Both double-eyelid labels must show and 隆鼻 must not, so the search filters the labels.
        Host.waitFor("labels", () -> Steps.anyRow(sub, "全切双眼皮") && Steps.anyRow(sub, "埋线双眼皮") && !Steps.anyRow(sub, "隆鼻"));
    }

    /** My inquiries by tab: the answered ones under "已解答", the open ones under "未解答". */
    @Test
    public void inquiryTabsByAnswer() {
        Host.server();
        LoggedIn.as("bob");
        // commitNow attaches the fragment at once; anyRow then finds its lists through the
        // window's views.
        FragmentActivity answered = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        answered.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new YetInquiryFragment()).commitNow();
        Host.waitFor("answered", () -> Steps.anyRow(answered, "已解答"));
        assertTrue(!Steps.anyRow(answered, "未解答"));
        FragmentActivity open = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        open.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NoInquiryFragment()).commitNow();
        Host.waitFor("open", () -> Steps.anyRow(open, "未解答"));
        assertTrue(!Steps.anyRow(open, "已解答"));
    }
}
