/*
 * Robolectric tests of the circle screens' guards. A visitor with no saved user is sent to
 * LoginSelectActivity, and the writing, sign-up and vote forms refuse bad input with a toast while
 * the server's store stays unchanged. Each test seeds or reads rows through
 * Circles.server().store() and drives screens through Host, reaching each following screen with
 * Host.next. The activity helper opens AskPlasticDetailActivityNew and waits for its sign-up or
 * signed-up label, so the tests that tap its buttons start from a loaded page.
 */
package com.velnonix.circle;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.circle.plasticActivities.AskPlasticDetailActivityNew;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the circle jobs rest on: what a guest is asked to do, and the checks of each form. */
@RunWith(RobolectricTestRunner.class)
public class CircleRulesTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    @Test
    public void aGuestIsSentToLogInToFollowOrWrite() throws Exception {
        // No signIn here, since the visitor case is under test; only the server is started before
        // the page opens.
        Host.server();
        final Activity circle = Circles.circlePage("3", "双眼皮");
        final TextView admin = (TextView) circle.findViewById(R.id.tv_quan_main);
        // Waiting for the admin text in the header means the circle's data has arrived before the
        // taps below.
        Host.waitFor("the header", () -> admin.getText().toString().equals("圈主：王医生"));
        Host.tap(circle.findViewById(R.id.tv_right_1));
        // getNextStartedActivity takes the intent off the queue, so the check after the menu tap
        // sees only what the question item started.
        assertEquals(LoginSelectActivity.class.getName(), Shadows.shadowOf(circle).getNextStartedActivity().getComponent().getClassName());
        Circles.menu(circle, R.id.ll_tab_question);
        assertEquals(LoginSelectActivity.class.getName(), Shadows.shadowOf(circle).getNextStartedActivity().getComponent().getClassName());
        // No attention5 relation exists for an empty user id and circle 3, so the guest's follow
        // tap wrote nothing.
        assertFalse(Circles.related("attention5", "", "3"));
    }

    @Test
    public void writingFormsCheckTheirFields() throws Exception {
        Circles.signIn("4");
        Activity circle = Circles.circlePage("3", "双眼皮");
        Circles.menu(circle, R.id.ll_tab_question);
        // The question item opens the Shuo writing screen; each send below changes only the
        // content.
        Activity shuo = Host.next(circle);
        EditText text = (EditText) shuo.findViewById(R.id.shuo_content);
        Host.tap(shuo.findViewById(R.id.tv_right));
        // The refusals come in order: empty content, then fewer than 10 characters, then no photo;
        // each step fixes only the fault before it so the next toast shows.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        text.setText("太短了");
        Host.tap(shuo.findViewById(R.id.tv_right));
        assertEquals("内容不能少于10个字", ShadowToast.getTextOfLatestToast());
        // This text passes both text checks, so the remaining refusal is for having no image.
        text.setText("眼睛做完半年还是有点肿，求个方案");
        Host.tap(shuo.findViewById(R.id.tv_right));
        assertEquals("请上传图片去求方案", ShadowToast.getTextOfLatestToast());

        Circles.menu(circle, R.id.ll_tab_post);
        Activity consult = Host.next(circle);
        Host.tap(consult.findViewById(R.id.tv_right));
        assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());

        Circles.menu(circle, R.id.ll_tab_note);
        Activity journals = Host.next(circle);
        // The journal list's create entry opens a form that refuses to send until a surgery item
        // is chosen.
        Host.tap(journals.findViewById(R.id.rl_create_journal));
        Activity create = Host.next(journals);
        Host.tap(create.findViewById(R.id.tv_right));
        assertEquals("请选择手术项目！", ShadowToast.getTextOfLatestToast());
        // None of the refused sends stored a post, not even the text that got as far as the photo
        // check.
        assertNull(Circles.server().store().first("posts", "DetailContent", "眼睛做完半年还是有点肿，求个方案"));
    }

    @Test
    public void signingUpNeedsPointsANameAndAPhone() throws Exception {
        Circles.signIn("4");
        Activity detail = activity("111");
        Host.tap(detail.findViewById(R.id.ll_plastic));
        // Taps OK in the sign-up dialog and then confirms the alert; user 4 has too few points, so
        // the server's refusal toast follows.
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        Circles.confirm();
        Host.waitFor("the refusal", () -> "虹币不足，无法报名".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal starts no screen, so the name and phone form is never reached.
        assertNull(Shadows.shadowOf(detail).getNextStartedActivity());

        // User 3's seeded record gets a Zxb of 20 before signing in, so the later attempt on 111
        // gets past the points refusal to the form.
        Circles.server().store().get("users", "3").addProperty("Zxb", "20");
        Circles.signIn("3");
        JsonObject joined = new JsonObject();
        joined.addProperty("TargetId", "110");
        joined.addProperty("UserId", "3");
        // A signUps row for target 110 and user 3 is what makes page 110 show 已报名.
        Circles.server().store().insert("signUps", joined);
        Activity again = activity("110");
        Host.waitFor("the signed-up state", () -> Host.texts(again).contains("已报名"));

        Activity open = activity("111");
        Host.tap(open.findViewById(R.id.ll_plastic));
        Circles.confirm();
        Activity form = Host.next(open);
        Host.tap(form.findViewById(R.id.tv_right));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("小美");
        ((EditText) form.findViewById(R.id.et_phone)).setText("12345");
        Host.tap(form.findViewById(R.id.tv_right));
        // A name alone is not enough; the phone 12345 fails the format check.
        assertEquals("联系电话格式不正确", ShadowToast.getTextOfLatestToast());
        // No signUps row for activity 111 belongs to user 3, so the refused form stored nothing.
        for (JsonObject o : Circles.server().store().where("signUps", "TargetId", "111")) {
            assertFalse(server.Store.str(o, "UserId").equals("3"));
        }
    }

    @Test
    public void aVoteNeedsAKnownCodeAndCountsOnce() throws Exception {
        Circles.signIn("4");
        Activity detail = activity("109");
        Host.tap(detail.findViewById(R.id.ll_vote));
        Activity code = Host.next(detail);
        // The ID field is still empty, so the first send asks for a friend's entry ID.
        Host.tap(code.findViewById(R.id.common_right));
        assertEquals("请输入好友的参赛ID", ShadowToast.getTextOfLatestToast());
        ((EditText) code.findViewById(R.id.et_vote)).setText("9999");
        Host.tap(code.findViewById(R.id.common_right));
        // 9999 matches no entry; the toast comes from the server's reply, and the code screen
        // stays open for another try.
        Host.waitFor("the refusal", () -> "参赛ID不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(code.isFinishing());

        // A vote relation by user 4 on post 42 already exists before the vote, which sets up the
        // counts-once case.
        JsonObject voted = new JsonObject();
        voted.addProperty("Type", "vote");
        voted.addProperty("UserId", "4");
        voted.addProperty("TargetId", "42");
        Circles.server().store().insert("relations", voted);
        ((EditText) code.findViewById(R.id.et_vote)).setText("8042");
        Host.tap(code.findViewById(R.id.common_right));
        final Activity entry = Host.next(code);
        Host.waitFor("the entry", () -> Host.texts(entry).contains("打完热玛吉一周，皮肤紧致了不少，来参赛。"));
        // The entry's vote button is disabled because user 4 already has a vote relation on it.
        assertFalse(entry.findViewById(R.id.tv_vote).isEnabled());
        // VoteCount of post 42 must read 3, so the voter with an existing relation added no count.
        assertEquals("3", server.Store.str(Circles.server().store().get("posts", "42"), "VoteCount"));
    }

    /** An activity's page as the activity list opens it (typeJump "2" for answer activities, AdType 6). */
    private static Activity activity(String adId) {
        // Opens the page directly with the two extras its list callers give it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AskPlasticDetailActivityNew.class);
        open.putExtra("adId", adId);
        // Only 111 gets typeJump 2; any other id opens with 1, for example activity("110") gives
        // "1".
        open.putExtra("typeJump", "111".equals(adId) ? "2" : "1");
        final Activity detail = Host.open(open);
        // Either label ends the wait, so one helper serves both cases, for example 110 after the
        // signUps insert shows 已报名.
        Host.waitFor("the activity", () -> Host.texts(detail).contains("我要报名") || Host.texts(detail).contains("已报名"));
        return detail;
    }
}
