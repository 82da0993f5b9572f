package com.velnonix.forum;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.Ads;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.shuo.R;
import com.velnonix.view.AdsDialog;
import com.velnonix.view.VersionUpdateDialog;
import com.velnonix.view.layercomponent.GuideLayer;
import com.velnonix.webview.WebShareActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home screen (TabHostFragmentActivity) and its tabs: the feed of the first label, the pop-up
 * ad, the version-update prompt, and the other tabs, with the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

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
    public void pullToRefreshReloadsTheLabelsAndTheirFeeds() throws Exception {
        Activity home = Forum.home();
        Store store = Host.server().store();
        store.get("labels", "2").addProperty("LableName", "日记本");
        store.first("posts", "Title", Forum.feedPost(0)).addProperty("Title", "刷新后的新帖");
        // the user's pull down: the frame calls its handler's onRefreshBegin
        PtrFrameLayout ptr = (PtrFrameLayout) home.findViewById(R.id.ptrRefresh);
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(ptr)).onRefreshBegin(ptr);
        Forum.see(home, "刷新后的新帖");
        Forum.see(home, "日记本");
    }

    @Test
    public void anotherLabelsTabShowsItsAdAndPostsDetails() {
        Activity home = Forum.home();
        Host.tap(tab(home, "双眼皮"));
        // label 3's feed: its feed ad with its text, then its posts with their text (not their title)
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.findViewById(R.id.viewpager);
        android.widget.ListView feed = (android.widget.ListView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem()).getView().findViewById(R.id.listView);
        Host.waitFor("label 3's feed", () -> Host.rows(feed).size() > 1);
        List<String> rows = Host.rows(feed);
        assertEquals("双眼皮修复专场，名医面诊。", rows.get(0));
        assertTrue(rows.toString(), rows.contains("埋线双眼皮心得，和大家分享一下我的经历。"));
        // 日记 lists no vote, whose page its row would open empty
        Host.tap(tab(home, "日记"));
        android.widget.ListView diary = (android.widget.ListView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem()).getView().findViewById(R.id.listView);
        Host.waitFor("label 2's feed", () -> Host.rows(diary).contains("双眼皮术后第30天，和大家分享一下我的经历。"));
        assertFalse(Host.rows(diary).contains("鼻综合术后第7天，和大家分享一下我的经历。"));
    }

    private static TextView tab(Activity home, String name) {
        android.view.ViewGroup strip = (android.view.ViewGroup) ((android.view.ViewGroup) home.findViewById(R.id.pagerStrip)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (name.equals(((TextView) strip.getChildAt(i)).getText().toString())) {
                return (TextView) strip.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + name);
    }

    @Test
    public void theFeedsAdAndAHotAdOpenWhatTheyNameAndTheClickIsCounted() {
        Activity home = Forum.home();
        JsonObject feedAd = Host.server().store().get("ads", "10");
        long clicks = Store.number(Store.str(feedAd, "ClickCount"));
        Host.tapItem(Forum.lists(home).get(0), 0);
        Intent page = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(WebShareActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("秋冬护肤指南", ((Ads) page.getSerializableExtra("ads")).getTitle());
        // with its id, which the page's share asks by
        assertEquals("10", ((Ads) page.getSerializableExtra("ads")).getId());
        Host.waitFor("the click counted", () -> Store.number(Store.str(feedAd, "ClickCount")) == clicks + 1);

        // the second hot ad names post 13
        Host.tap(home.findViewById(R.id.iv_ad2));
        Intent post = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ForumDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("13", post.getStringExtra("TableInfoId"));
        // the third names the answers entry 9, shown with its vote code
        Host.tap(home.findViewById(R.id.iv_ad3));
        final Activity entry = Host.next(home);
        Host.waitFor("the entry's vote code", () -> Host.texts(entry).contains("阿波发起了投票（编号 8009）"));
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
        barAbovePage(Host.open(next));
    }

    /** The web page's title bar (back, close, title, share) shows above the page. */
    public static void barAbovePage(Activity page) {
        Rect web = new Rect();
        // (the page's frame: a WebView under the test host has no size of its own)
        assertTrue(page.findViewById(R.id.main_content).getGlobalVisibleRect(web));
        for (int id : new int[]{R.id.common_back, R.id.common_close, R.id.common_title, R.id.common_submit}) {
            Rect bar = new Rect();
            View v = page.findViewById(id);
            assertTrue(v.getVisibility() == View.GONE || v.getGlobalVisibleRect(bar) && bar.height() > 0 && bar.bottom <= web.top);
        }
    }

    /** The first-run guide's picture shows, big enough to tap, and closes the guide; the 换一批 button shows its picture. */
    @Test
    public void theGuidesPictureClosesItAndTheLoadMoreButtonShows() {
        Activity home = Forum.home();
        View more = home.findViewById(R.id.button_more_columns);
        Host.waitFor("the guide", () -> guidePicture(home) != null);
        assertTrue(painted(more));
        View picture = guidePicture(home);
        assertTrue(painted(picture) && fingerSized(picture));
        Host.tap(picture);
        assertEquals(null, guidePicture(home));
    }

    /** The picture of the first-run guide laid last over the screen (GuideLayer's mask), or null. */
    public static View guidePicture(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        View top = decor.getChildAt(decor.getChildCount() - 1);
        return top.getClass().getName().startsWith(GuideLayer.class.getName()) ? ((ViewGroup) top).getChildAt(0) : null;
    }

    /** Whether the view shows within the window and is at least 48dp (a finger's tap) each way. */
    public static boolean fingerSized(View v) {
        float dp = v.getResources().getDisplayMetrics().density;
        return v.getGlobalVisibleRect(new Rect()) && v.getWidth() >= 48 * dp && v.getHeight() >= 48 * dp;
    }

    /** Whether the picture shows within the window with a drawable of its own. */
    public static boolean painted(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect()) && ((ImageView) v).getDrawable() != null;
    }

    @Test
    public void aNewerVersionIsOfferedAndTheAnswerRecorded() {
        Store store = Host.server().store();
        JsonObject v = newerVersion();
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
    public void acceptingANewerVersionRecordsItAndDownloadsIt() throws Exception {
        Store store = Host.server().store();
        JsonObject v = newerVersion();
        store.insert("versions", v);
        try {
            Activity home = Forum.home();
            Host.waitFor("the update prompt", () -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
            Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_confirm));
            // an update (type 99) is downloaded from its link, its progress in a notice that goes
            // when it ends; each step of the app is run in turn, so the notice is seen both ways
            ShadowNotificationManager notices = Shadows.shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE));
            ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
            boolean shown = false;
            for (long end = System.currentTimeMillis() + 15000; !shown || notices.size() > 0; ) {
                assertTrue("the download ends", System.currentTimeMillis() < end);
                if (main.isIdle()) {
                    Thread.sleep(5);
                } else {
                    main.runOneTask();
                }
                shown |= notices.size() > 0;
            }
            Forum.toast("正在下载新版本");
            // the file is kept; not being a build of this app, it is not installed
            File apk = new File(Environment.getExternalStorageDirectory(), "velnonix/apk_updage/com.velnonix.shuo.apk");
            assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").endsWith("</html>"));
            for (Intent started; (started = Shadows.shadowOf(home).getNextStartedActivity()) != null; ) {
                assertNotEquals(Intent.ACTION_VIEW, started.getAction());
            }
            Host.waitFor("the acceptance recorded", () -> store.first("versionAnswers", "VersionId", Store.str(v, "ID")) != null);
            assertEquals("true", Store.str(store.first("versionAnswers", "VersionId", Store.str(v, "ID")), "IsAccept"));
        } finally {
            store.delete("versions", v);
        }
    }

    /** A version later than the app's (AppConfig's inner version 20171010), as the server would list it. */
    private static JsonObject newerVersion() {
        JsonObject v = new JsonObject();
        v.addProperty("InnerVersion", "20991231");
        v.addProperty("AdType", "99");
        v.addProperty("DownloadTitle", "发现新版本 9.9");
        v.addProperty("DownloadTips", "1. 新的首页");
        v.addProperty("DownloadUrl", Host.server().baseUrl() + "/web/app/new.apk");
        v.addProperty("ForceUpdate", false);
        return v;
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
        // alice's "me" page
        Forum.see(home, "小美");
        Host.tap(home.findViewById(R.id.tv_tab_home));
        Forum.see(home, Forum.feedPost(0));
    }

    @Test
    public void aHeadlineUsersHomeShowsTheNewsList() throws Exception {
        Store store = Host.server().store();
        JsonObject writer = Store.copy(store.get("users", "2"));
        writer.remove("UserId");
        writer.addProperty("UserName", "toutiao");
        writer.addProperty("NickName", "头条号");
        writer.addProperty("UserType", "11");
        store.insert("users", writer);
        try {
            Forum.signIn(Store.str(writer, "UserId"));
            Forum.touchMode();
            final Activity home = Host.open(new Intent(RuntimeEnvironment.getApplication(), TabHostFragmentActivity.class));
            // InformationFragment: the recommended users, then every post, newest first
            Forum.see(home, "动态");
            Host.waitFor("the recommended users", () -> {
                for (JsonObject u : store.rows("users")) {
                    if (u != writer && Host.texts(home).contains(Store.str(u, "NickName"))) {
                        return true;
                    }
                }
                return false;
            });
            final android.widget.ListView news = (android.widget.ListView) home.findViewById(android.R.id.list);
            Host.waitFor("the news list", () -> Host.rows(news).contains("双眼皮术后第30天，和大家分享一下我的经历。"));
            assertTrue(Host.rows(news).contains("隆鼻恢复记录，和大家分享一下我的经历。"));
            // not a sign-up, whose page the row would open empty
            assertFalse(Host.rows(news).contains("隆鼻免费面诊，名额20个，报名后专人联系。"));
            // the user's pull down reloads the list, which keeps its posts
            View pull = news;
            while (!(pull instanceof com.velnonix.pulltorefreshview.PullToRefreshBase)) {
                pull = (View) pull.getParent();
            }
            Field listener = com.velnonix.pulltorefreshview.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
            listener.setAccessible(true);
            ((com.velnonix.pulltorefreshview.PullToRefreshBase.OnRefreshListener2<?>) listener.get(pull)).onPullDownToRefresh();
            Host.awaitNetwork();
            assertTrue(Host.rows(news).contains("双眼皮术后第30天，和大家分享一下我的经历。"));
            // the author of a case, 李医生, opens the page of the doctor the account is
            int row = news.getHeaderViewsCount();
            while (!Host.row(news, row).contains("术后护理小技巧，和大家分享一下我的经历。")) {
                row++;
            }
            Host.tap(Host.shownRow(news, row).findViewById(R.id.tv_username));
            assertEquals("2", Shadows.shadowOf(home).getNextStartedActivity().getStringExtra("doctorId"));
        } finally {
            store.delete("users", writer);
        }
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
