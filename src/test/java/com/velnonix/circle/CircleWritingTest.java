/*
 * Robolectric tests that drive the circle posting screens through to their results: the post type
 * chooser, the Shuo form, the success screen and the points it grants, then screens opened
 * directly with the extras they read. Each test signs in a seeded user with Circles.signIn, moves
 * between screens with Host.open and Host.next, and checks the store's rows, the intents a screen
 * starts, or the latest toast. sendShuo is the shared way through Shuo: it fills the text, taps
 * the add cell, chooses the album, answers the photo picker, sends, and returns the screen that
 * opens after.
 */
package com.velnonix.circle;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.shuo.R;
import com.velnonix.util.ProtocolPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Writing in circles: the post type chooser from the circle tab's post button, and its entries by
 * user type; then, from the screens nothing in the app opens yet, each opened with the intent and
 * extras its own code reads: picking one of the user's circles first, the posting agreement,
 * choosing the parts for a question, amending a share's details, and applying for a new circle.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleWritingTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /** Writes a text (10 characters or more) and picks a photo in Shuo, sends it; the screen that opens next. */
    private static Activity sendShuo(Activity shuo, String text) throws Exception {
        ((EditText) shuo.findViewById(R.id.shuo_content)).setText(text);
        // Position 0 is the add cell because the grid holds no photo yet; addPhotoCell then picks
        // item 1 of the dialog that opens.
        Circles.addPhotoCell((GridView) shuo.findViewById(R.id.shuo_gridview), 0);
        // Must come after the add cell tap: pickPhoto reads the next started activity, fails
        // unless it is SelectPhotoActivity, then adds the photo to hasList and returns result code
        // 20.
        Circles.pickPhoto(shuo, "shuo.jpg");
        // A text of 10 characters or more plus one photo passes the checks that CircleRulesTest
        // shows refusing.
        Host.tap(shuo.findViewById(R.id.tv_right));
        return Host.next(shuo);
    }

    @Test
    public void chooseAPostTypeAndPost() throws Exception {
        Circles.signIn("4");
        // the circle tab's post button opens the chooser
        Activity home = Circles.circleTab();
        // circleTab has already tapped and waited for the circle tab, so its post button is on
        // screen here.
        Host.tap(home.findViewById(R.id.tv_post));
        Activity release = Host.next(home);
        assertEquals(ReleaseActivity.class, release.getClass());
        // The custom entry of the chooser opens the Shuo screen.
        Host.tap(release.findViewById(R.id.release_custom));
        Activity shuo = Host.next(release);
        assertEquals(ShuoActivity.class, shuo.getClass());
        Activity done = sendShuo(shuo, "术后第三天，消肿了不少，心情好");
        assertEquals(PostSendSuccessActivity.class, done.getClass());
        // the posting rule's 10 points
        assertTrue(Host.texts(done).contains("您的帖子已发布成功，+10虹币并已推送给相关达人和医生"));
        // The chooser must be finishing once the post has been sent.
        assertTrue(release.isFinishing());
        JsonObject post = Circles.server().store().first("posts", "DetailContent", "术后第三天，消肿了不少，心情好");
        // Ties the success screen to the stored row: its TableInfoId extra equals the new post's
        // TableInfoId.
        assertEquals(post.get("TableInfoId").getAsString(), done.getIntent().getStringExtra("TableInfoId"));
        // The check_my_post button opens the post's page, which must show the text just sent.
        Host.tap(done.findViewById(R.id.check_my_post));
        final Activity question = Host.next(done);
        Host.waitFor("the question", () -> Host.texts(question).contains("术后第三天，消肿了不少，心情好"));
        // the points added to bob's 8 and listed in his points log
        Activity money = Host.open(new Intent(RuntimeEnvironment.getApplication(), com.velnonix.mine.MoneyActivity.class)
                .putExtra("userId", "4").putExtra("title", "我的咨询币"));
        // 8 seeded points plus the 10 for posting gives 18; texts() covers every view, so any view
        // showing 18 passes.
        Host.waitFor("bob's points", () -> Host.texts(money).contains("18"));
        Host.tap(money.findViewById(R.id.tv_right));
        Activity log = Host.next(money);
        // The log must show both the entry label 发表日记 and the amount 10; containsAll accepts them
        // on separate views.
        Host.waitFor("the points log", () -> Host.texts(log).containsAll(java.util.Arrays.asList("发表日记", "10")));
    }

    /** The chooser by user type: doctors and hospitals (types 1 and 2) get only the case entry. */
    @Test
    public void theChooserByUserType() throws Exception {
        Circles.signIn("4");
        // One intent serves both users; reopening after signIn("2") shows the other set of
        // entries.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReleaseActivity.class).putExtra("circleId", "3");
        Activity user = Host.open(open);
        assertTrue(Host.texts(user).containsAll(java.util.Arrays.asList("提问", "分享", "说说")));
        assertFalse(Host.texts(user).contains("病例"));
        // User 2 is a doctor or hospital account, so the case entry is offered and Shuo is not.
        Circles.signIn("2");
        Activity doctor = Host.open(open);
        assertTrue(Host.texts(doctor).contains("病例"));
        assertFalse(Host.texts(doctor).contains("说说"));
        Host.tap(doctor.findViewById(R.id.release_case));
        Intent consult = Shadows.shadowOf(doctor).getNextStartedActivity();
        assertEquals(ConsultActivity.class.getName(), consult.getComponent().getClassName());
        // The case entry starts ConsultActivity and puts no circleid extra on that intent.
        assertNull(consult.getStringExtra("circleid"));
    }

    @Test
    public void pickOneOfMyCirclesThenWrite() throws Exception {
        // alice follows 双眼皮
        Circles.signIn("1");
        // PostStepOneActivity reads the "circlepost" extra: the post type to write next
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PostStepOneActivity.class);
        // The circlepost value shuo makes Shuo the screen after the circle is chosen.
        final Activity step = Host.open(open.putExtra("circlepost", "shuo"));
        final GridView grid = (GridView) step.findViewById(R.id.gv_post_circle);
        // The grid fills from the server; indexOf throws when no row matches, so it waits for rows
        // first.
        Host.waitFor("the circles", () -> grid.getAdapter().getCount() > 0);
        int at = Circles.indexOf(grid, "双眼皮");
        Host.tapItem(grid, at);
        // The right button is tapped only after a circle is chosen, and it moves on to the screen
        // the circlepost extra names.
        Host.tap(step.findViewById(R.id.tv_right));
        Activity shuo = Host.next(step);
        assertEquals(ShuoActivity.class, shuo.getClass());
        // The chosen circle's id 3 goes to Shuo as circleid in lower case, while the chooser and
        // circle page take circleId.
        assertEquals("3", shuo.getIntent().getStringExtra("circleid"));
        assertTrue(step.isFinishing());
        Activity done = sendShuo(shuo, "双眼皮一个月的样子，大家看看");
        assertEquals(PostSendSuccessActivity.class, done.getClass());
        assertTrue(Host.texts(done).contains("查看帖子"));
    }

    @Test
    public void acceptTheAgreementThenWrite() throws Exception {
        Circles.signIn("4");
        // Built on the same application, so it reads what the agreement screen stored on confirm.
        ProtocolPrefs prefs = new ProtocolPrefs(RuntimeEnvironment.getApplication());
        // ProtocolActivity reads "index" (3: the Shuo screen), "circleId" and "circlepost",
        // as its own startAcceptProtocol puts them
        Activity release = Host.open(new Intent(RuntimeEnvironment.getApplication(), ReleaseActivity.class).putExtra("circleId", "3"));
        // Index 3 makes Shuo the screen after the agreement; then come circle 3 and the post type
        // shuo.
        ProtocolActivity.startAcceptProtocol(release, 3, "3", "shuo");
        Activity protocol = Host.next(release);
        // One confirm tap must do three things checked below: open Shuo with the circle id, record
        // acceptance, and finish the agreement screen.
        Host.tap(protocol.findViewById(R.id.protocol_confirm));
        Activity shuo = Host.next(protocol);
        assertEquals(ShuoActivity.class, shuo.getClass());
        assertEquals("3", shuo.getIntent().getStringExtra("circleid"));
        assertTrue(prefs.isAccepted());
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void chooseThePartsOfAQuestion() throws Exception {
        Circles.signIn("4");
        // AskPlasticStepActivity reads the "adId" extra (the question activity it belongs to)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AskPlasticStepActivity.class);
        final Activity step = Host.open(open.putExtra("adId", "110"));
        final GridView grid = (GridView) step.findViewById(R.id.gv_post_circle);
        // Activity 110 offers three parts, and all three must be loaded before the taps.
        Host.waitFor("the parts", () -> grid.getAdapter().getCount() == 3);
        Host.tap(step.findViewById(R.id.tv_right));
        // With no part chosen, the first send is refused.
        assertEquals("请选择整形项目", ShadowToast.getTextOfLatestToast());
        Host.tapItem(grid, Circles.indexOf(grid, "眼部"));
        Host.tap(step.findViewById(R.id.tv_right));
        // One part is not enough; two or more are needed.
        assertEquals("请选择两个或者两个以上部位", ShadowToast.getTextOfLatestToast());
        Host.tapItem(grid, Circles.indexOf(grid, "鼻部"));
        Host.tap(step.findViewById(R.id.tv_right));
        Intent form = Shadows.shadowOf(step).getNextStartedActivity();
        assertEquals(AddAskPlasticActivity.class.getName(), form.getComponent().getClassName());
        // The chosen parts go out as a comma-joined id list, 1,2 for the two chosen.
        assertEquals("1,2", form.getStringExtra("PlasticClass"));
        // adId is passed on to the form unchanged.
        assertEquals("110", form.getStringExtra("adId"));
    }

    @Test
    public void amendAShareDetails() throws Exception {
        Circles.signIn("4");
        JsonObject share = new JsonObject();
        share.addProperty("UserId", "4");
        share.addProperty("HospitalName", "美丽医院");
        share.addProperty("DoctorName", "王医生");
        share.addProperty("Price", "3000");
        // Store.str reads the Id of the row that insert returns; that Id is the TableInfoId below.
        String id = Store.str(Circles.server().store().insert("shares", share), "Id");
        // ModifyShareActivity reads "PostType", "TableInfoId" (the share), "PostId" and, to fill
        // its fields, "hospital", "doctor", "service" and "price"
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ModifyShareActivity.class);
        // PostId is empty; the share is named by TableInfoId, and the other extras only fill the
        // fields.
        open.putExtra("PostType", "1").putExtra("TableInfoId", id).putExtra("PostId", "")
                .putExtra("hospital", "美丽医院").putExtra("doctor", "王医生").putExtra("service", "双眼皮").putExtra("price", "3000");
        final Activity modify = Host.open(open);
        assertEquals("美丽医院", ((EditText) modify.findViewById(R.id.modify_share_hospital)).getText().toString());
        ((EditText) modify.findViewById(R.id.modify_share_price)).setText("2800");
        Host.tap(modify.findViewById(R.id.modify_share_confirm));
        Host.waitFor("the change", modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The stored share must hold the new price 2800 and a ClassName of 双眼皮, the value of the
        // service extra.
        assertEquals("2800", Store.str(share, "Price"));
        assertEquals("双眼皮", Store.str(share, "ClassName"));
        Intent detail = Shadows.shadowOf(modify).getNextStartedActivity();
        // After saving, the screen starts the forum detail for the same share id.
        assertEquals(com.velnonix.forum.ForumDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("TableInfoId"));
    }

    @Test
    public void applyForANewCircle() throws Exception {
        Circles.signIn("4");
        // AddCircleActivity reads no extras
        Activity add = Host.open(new Intent(RuntimeEnvironment.getApplication(), AddCircleActivity.class));
        Host.tap(add.findViewById(R.id.btn_submit));
        // An empty circle name is refused before the phone is looked at.
        assertEquals("创建圈子名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_circle_name)).setText("吸脂");
        ((EditText) add.findViewById(R.id.et_phone_number)).setText("138000");
        Host.tap(add.findViewById(R.id.btn_submit));
        // Six digits fail the phone check; the 11 digits below pass.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_phone_number)).setText("13800000004");
        Host.tap(add.findViewById(R.id.btn_submit));
        Host.waitFor("the application", add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The application row is stored under the signed-in user 4 with the phone that passed.
        JsonObject row = Circles.server().store().first("circleApplications", "CircleName", "吸脂");
        assertEquals("4", Store.str(row, "UserId"));
        assertEquals("13800000004", Store.str(row, "Mobile"));
    }
}
