package com.velnonix.topline;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.entity.User;
import com.velnonix.shuo.R;

import org.junit.Test;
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

    @Test
    public void ownPostsAreListedAndOpen() {
        Host.server();
        Session.login("6");
        Activity mine = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineToplineActivity.class));
        ListView list = ((com.velnonix.pulltorefreshview.PullToRefreshListView) mine.findViewById(R.id.prl_listview)).getRefreshableView();
        Host.waitFor("my posts", () -> Rows.of(list).size() > 0);
        List<String> rows = Rows.of(list);
        assertEquals(10, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("秋冬换季，护肤品要怎么换？头条君整理了五个要点。"));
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
        JsonObject stored = Host.server().store().get("users", "6");
        User user = new Gson().fromJson(stored, User.class);
        Activity edit = Host.open(new Intent(app, MineEditTopLineActivity.class).putExtra("User", user));
        assertTrue(Host.texts(edit).contains("每天分享一条变美资讯。"));

        Session.tap(edit.findViewById(R.id.tv_add_intro));
        Activity editor = Host.next(edit);
        assertEquals("每天分享一条变美资讯。", ((EditText) editor.findViewById(R.id.et_order_requirements)).getText().toString());
        ((EditText) editor.findViewById(R.id.et_order_requirements)).setText("医美资讯、护肤干货，每天一条。");
        editor.findViewById(R.id.tv_submit).performClick();
        TopLineAuthorApplicationTest.answer(edit, Shadows.shadowOf(editor).getResultIntent());
        Host.waitFor("the introduction saved", () -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("医美资讯、护肤干货，每天一条。", ((TextView) edit.findViewById(R.id.tv_inrto)).getText().toString());
        assertEquals("医美资讯、护肤干货，每天一条。", Store.str(stored, "UserInfo"));

        File photo = new File(app.getCacheDir(), "face.jpg");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Session.tap(edit.findViewById(R.id.iv_img));
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TopLineAuthorApplicationTest.answer(edit, new Intent().setData(Uri.fromFile(photo)));
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", new File(app.getFilesDir(), "croped_img.jpg"));
        TopLineAuthorApplicationTest.answer(edit, new Intent());
        Host.waitFor("the new picture", () -> Store.str(stored, "UserFace").startsWith(Host.server().baseUrl() + "/files/"));
        assertTrue(ImageIO.read(new java.net.URL(Store.str(stored, "UserFace"))) != null);
    }
}
