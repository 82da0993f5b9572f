package com.velnonix.forum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.Ads;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.shuo.R;
import com.velnonix.view.AdsDialog;
import com.velnonix.view.VersionUpdateDialog;
import com.velnonix.webview.WebShareActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home screen (TabHostFragmentActivity) and its tabs: the feed of the first label, the pop-up
 * ad, the version-update prompt, and the other tabs, with the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @After
    public void signOut() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.velnonix.infor", 0).edit().clear().commit();
    }

    @Test
    public void homeShowsTheLabelsAndTheFirstLabelsFeed() {
        Activity home = Forum.home();
        List<String> texts = Host.texts(home);
        String first = Forum.feedPost(0);
        String second = Forum.feedPost(1);
        for (String t : new String[]{"推荐", "日记", "双眼皮", "秋冬护肤指南", first, second}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
        // label 1's feed: its feed ad, then its posts (newest first)
        assertTrue(texts.indexOf("秋冬护肤指南") < texts.indexOf(first));
        assertTrue(texts.indexOf(first) < texts.indexOf(second));
    }

    @Test
    public void theWindowAdPopsUpAndOpensItsPage() {
        Activity home = Forum.home();
        Host.waitFor("the window ad", () -> ShadowDialog.getLatestDialog() instanceof AdsDialog);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        Host.tap(ad.findViewById(R.id.iv_ads));
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(WebShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("国庆福利", ((Ads) next.getSerializableExtra("ads")).getTitle());
        // once tapped, it is not asked for again today
        assertNotEquals(-1L, PreferenceUtil.get(home, "com.velnonix.infor", "pop_ads_time", -1L));
    }

    @Test
    public void aNewerVersionIsOfferedAndTheAnswerRecorded() {
        Store store = Host.server().store();
        JsonObject v = new JsonObject();
        v.addProperty("InnerVersion", "20991231");
        v.addProperty("AdType", "99");
        v.addProperty("DownloadTitle", "发现新版本 9.9");
        v.addProperty("DownloadTips", "1. 新的首页");
        v.addProperty("DownloadUrl", Host.server().baseUrl() + "/web/app/new.apk");
        v.addProperty("ForceUpdate", false);
        store.insert("versions", v);
        try {
            Forum.home();
            Host.waitFor("the update prompt", () -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本 9.9", ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
            Host.tap(prompt.findViewById(R.id.iv_update_close));
            Host.waitFor("the refusal recorded", () -> store.first("versionAnswers", "VersionId", Store.str(v, "ID")) != null);
            assertEquals("false", Store.str(store.first("versionAnswers", "VersionId", Store.str(v, "ID")), "IsAccept"));
            // after a refusal the day's window ad follows
            Host.waitFor("the window ad", () -> ShadowDialog.getLatestDialog() instanceof AdsDialog);
        } finally {
            store.delete("versions", v);
        }
    }

    @Test
    public void theOtherTabsShowTheirScreens() throws Exception {
        Forum.signIn("1");
        final Activity home = Forum.home();
        Host.tap(home.findViewById(R.id.tv_tab_circle));
        Forum.see(home, "双眼皮达人");
        Host.tap(home.findViewById(R.id.tv_tab_topline));
        Forum.see(home, "最新");
        Host.waitFor("the headline posts", () -> {
            for (JsonObject p : Host.server().store().rows("posts")) {
                if (Host.texts(home).contains(Store.str(p, "DetailContent"))) {
                    return true;
                }
            }
            return false;
        });
        Host.tap(home.findViewById(R.id.tv_tab_message));
        Forum.see(home, "系统通知24");
        Host.tap(home.findViewById(R.id.tv_tab_mine));
        // the user tab of alice, who follows bob
        Forum.see(home, "bob");
        Host.tap(home.findViewById(R.id.tv_tab_home));
        Forum.see(home, Forum.feedPost(0));
    }

    // ---- the rules these jobs rest on ----

    @Test
    public void theUserTabAsksALoggedOutUserToLogIn() {
        Activity home = Forum.home();
        Host.tap(home.findViewById(R.id.tv_tab_mine));
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Host.texts(home).contains(Forum.feedPost(0)));
    }
}
