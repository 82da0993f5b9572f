/*
 * Tests an author's own screens against the Host server, each opened directly with a seeded user
 * logged in. User 6 has a post list and a profile editor; user 7 has the weibo link screen and the
 * answered questions list. Edits go through editor activities whose result intents are handed back
 * with TopLineAuthorApplicationTest.answer. Results are checked both on screen and in the store's
 * rows.
 */
package com.velnonix.topline;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.entity.User;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An author's own pages: their posts, and their profile's picture and introduction. */
@RunWith(RobolectricTestRunner.class)
public class TopLineMineTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    @Test
    public void ownPostsAreListedAndOpen() {
        Host.server();
        Session.login("6");
        Activity mine = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineToplineActivity.class));
        ListView list = ((com.velnonix.pulltorefreshview.PullToRefreshListView) mine.findViewById(R.id.prl_listview)).getRefreshableView();
        Host.waitFor("my posts", () -> Rows.of(list).size() > 0);
        List<String> rows = Rows.of(list);
        // The first page holds 10 rows.
        assertEquals(10, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("秋冬换季，护肤品要怎么换？头条君整理了五个要点。"));
        // getChildAt counts on-screen children, so this is the first data row's view only while
        // the list is not scrolled.
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        Activity detail = Host.next(mine);
        assertTrue(detail instanceof TopLineForumDetailActivity);
        Host.waitFor("the post", () -> Host.texts(detail).contains("秋冬换季，护肤品要怎么换？头条君整理了五个要点。"));
    }

    @Test
    public void profileTakesANewPictureAndIntroduction() throws Exception {
        Host.server();
        Session.login("6");
        Application app = RuntimeEnvironment.getApplication();
        // This object is kept and read again after the saves below, so those checks see what the
        // server writes into the row.
        JsonObject stored = Host.server().store().get("users", "6");
        User user = new Gson().fromJson(stored, User.class);
        Activity edit = Host.open(new Intent(app, MineEditTopLineActivity.class).putExtra("User", user));
        assertTrue(Host.texts(edit).contains("每天分享一条变美资讯。"));

        Session.tap(edit.findViewById(R.id.tv_add_intro));
        Activity editor = Host.next(edit);
        // The editor opens filled with the current introduction, taken from the profile.
        assertEquals("每天分享一条变美资讯。", ((EditText) editor.findViewById(R.id.et_order_requirements)).getText().toString());
        ((EditText) editor.findViewById(R.id.et_order_requirements)).setText("医美资讯、护肤干货，每天一条。");
        Host.tap(editor.findViewById(R.id.tv_submit));
        // The editor's result is delivered to the profile by hand, as its answer.
        TopLineAuthorApplicationTest.answer(edit, Shadows.shadowOf(editor).getResultIntent());
        // The update goes over the network, so the test waits for the toast before checking the
        // screen and the store.
        Host.waitFor("the introduction saved", () -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("医美资讯、护肤干货，每天一条。", ((TextView) edit.findViewById(R.id.tv_inrto)).getText().toString());
        assertEquals("医美资讯、护肤干货，每天一条。", Store.str(stored, "UserInfo"));

        File photo = new File(app.getCacheDir(), "face.jpg");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Session.tap(edit.findViewById(R.id.iv_img));
        // Item 1 is the album choice; the answer after it gives the picked file.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TopLineAuthorApplicationTest.answer(edit, new Intent().setData(Uri.fromFile(photo)));
        // The crop screen's answer below carries no data, so the croped_img.jpg written here in
        // the files dir stands as the crop output.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", new File(app.getFilesDir(), "croped_img.jpg"));
        TopLineAuthorApplicationTest.answer(edit, new Intent());
        // Done once UserFace points under the server's /files/ path.
        Host.waitFor("the new picture", () -> Store.str(stored, "UserFace").startsWith(Host.server().baseUrl() + "/files/"));
        assertTrue(ImageIO.read(new java.net.URL(Store.str(stored, "UserFace"))) != null);
    }

    @Test
    public void weiboLinkIsCheckedAndSent() {
        Host.server();
        Session.login("7");
        Activity relation = Host.open(new Intent(RuntimeEnvironment.getApplication(), TopLineRelationActivity.class));
        Host.tap(relation.findViewById(R.id.tv_relation_btn));
        // An empty link only shows a toast; a second tap with a link filled in sends it.
        assertEquals("关联的微博地址不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) relation.findViewById(R.id.et_relation_weibourl)).setText("https://weibo.example.com/drzhang");
        Host.tap(relation.findViewById(R.id.tv_relation_btn));
        Host.waitFor("the link sent", relation::isFinishing);
        assertEquals("关联成功，等待审核", ShadowToast.getTextOfLatestToast());
        // The link is stored on user 7 under Doctorweibourl.
        assertEquals("https://weibo.example.com/drzhang", Store.str(Host.server().store().get("users", "7"), "Doctorweibourl"));
    }

    @Test
    public void answeredQuestionsAreListedWithTheAnswers() {
        Host.server();
        Session.login("7");
        Activity asks = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineAskActivity.class));
        ListView list = ((com.velnonix.pulltorefreshview.PullToRefreshListView) asks.findViewById(R.id.prl_listview)).getRefreshableView();
        Host.waitFor("the answers", () -> Rows.of(list).size() > 0);
        List<String> rows = Rows.of(list);
        assertEquals(2, rows.size());
        // Each row's texts are joined in view order: the answer first, then the question.
        assertEquals("水光针一般三到四周一次，连续三次效果更好。|第一次打水光针，和大家分享一下我的经历。", rows.get(0));
        assertEquals("术后第一天肿胀正常，前三天冷敷，之后热敷。|双眼皮术后第一天，和大家分享一下我的经历。", rows.get(1));

        // a top line author who has answered nothing sees the no-data message
        Session.login("6");
        Activity none = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineAskActivity.class));
        Host.waitFor("the no-data message", () -> {
            View message = Session.find(none.getWindow().getDecorView(), "哎呀~什么也没有！");
            // isShown also needs every ancestor to be visible, so a message that is found but
            // hidden does not pass.
            return message != null && message.isShown();
        });
    }
}
