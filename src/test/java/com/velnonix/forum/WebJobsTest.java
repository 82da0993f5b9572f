/*
 * Drives the app's web screens under Robolectric. Each test opens a screen with an intent carrying
 * a url and a title, then checks the shown title and the url the web view last loaded. It then
 * calls methods on the object the screen registered as the JavaScript interface "control", and
 * checks the toast, store row or started activity that follows. The helpers call and loaded both
 * find the WebView with webView, a depth-first walk of the window's decor view. After each test
 * the shared preferences file is cleared, so what one test stored there is gone before the next
 * test starts.
 */
package com.velnonix.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velnonix.Host;
import com.velnonix.app.AppConfig;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.shuo.R;
import com.velnonix.webview.ProtocolNewActivity;
import com.velnonix.webview.WebActivity;
import com.velnonix.webview.WebNewActivity;
import com.velnonix.webview.WebOnebuyActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The web pages the app opens (WebNewActivity, WebActivity, WebOnebuyActivity, ProtocolNewActivity)
 * and their JavaScript bridge "control": a page's call opens the screen it names. The host's web
 * view runs no JavaScript, so each test makes the call the page would make.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    @After
    public void signOut() {
        // commit writes the cleared file before returning, so the next test's reads already see it
        // empty.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.velnonix.infor", 0).edit().clear().commit();
    }

    @Test
    public void thePostsAdOpensItsPageWhoseBridgeOpensAPost() {
        Activity post = PostJobsTest.post("14", "双眼皮术后第30天，和大家分享一下我的经历。", null);
        final View ad = post.findViewById(R.id.adsimage);
        // The ad view is in the layout from the start, but it only turns visible once the ads
        // answer arrives, so the tap waits for that.
        Host.waitFor("the post's ad", () -> ad.getVisibility() == View.VISIBLE);
        Host.tap(ad);
        Activity page = Host.next(post);
        assertTrue(page instanceof WebNewActivity);
        assertTrue(Host.texts(page).contains("双眼皮圈术后护理课"));
        HomeJobsTest.barAbovePage(page);
        // The check uses startsWith rather than equals, so text after the path, such as a query
        // string, does not fail it.
        assertTrue(loaded(page).startsWith(Host.server().baseUrl() + "/page/circle/care3.html"));

        // call picks the bridge method by its name and by the count of arguments, three here, not
        // by their types.
        call(page, "appPostDetail", "1", "13", "");
        final Activity opened = Host.next(page);
        assertTrue(opened instanceof ForumDetailActivity);
        Forum.see(opened, "隆鼻恢复记录，和大家分享一下我的经历。");
        // The second argument is an Integer here, so the matching method's parameter must accept
        // it through reflection. The doctor screen is checked only through the intent it was
        // started with.
        call(page, "appCustomDetail", "1", 7);
        assertStarted(page, DoctorDetailActivity.class, "doctorId", "1");
        call(page, "app_login", "2");
        assertStarted(page, CouponDetailActivity.class, "ID", "2");
    }

    /** A post of another circle (5) shows no activity ad: the ads are asked for the post's own circle. */
    @Test
    public void aPostOfAnotherCircleShowsNoAd() {
        Activity post = PostJobsTest.post("12", "玻尿酸填充苹果肌，和大家分享一下我的经历。", null);
        // Waiting for the network first makes sure the ads answer has arrived; without it, the
        // hidden ad could pass the check before any answer came.
        Host.awaitNetwork();
        assertFalse(post.findViewById(R.id.adsimage).isShown());
    }

    @Test
    public void aMessagesPageExchangesAVoucherThroughItsBridge() throws Exception {
        // The vouchers are looked up below by this same user id, 4.
        Forum.signIn("4");
        Activity page = Host.open(web(WebActivity.class, Host.server().baseUrl() + "/page/voucher/new.html", "新人礼包"));
        assertTrue(Host.texts(page).contains("新人礼包"));
        HomeJobsTest.barAbovePage(page);
        call(page, "appVoucherExchange", "NEW100");
        Forum.toast("领取成功");
        boolean given = false;
        // ORing over every voucher row of user 4 finds a type 3 voucher even when the user already
        // held other vouchers.
        for (com.google.gson.JsonObject v : Host.server().store().where("vouchers", "UserId", "4")) {
            given |= "3".equals(Store.str(v, "VoucherTypeId"));
        }
        assertTrue(given);
        // the same code again: the server's refusal is shown
        call(page, "appVoucherExchange", "NEW100");
        Forum.toast("已经领取过了");
    }

    @Test
    public void theOneBuyPagesBridgeShowsItsTextAndAsksForALogin() {
        Host.server();
        Activity page = Host.open(web(WebOnebuyActivity.class, AppConfig.yymgoWebUrl + "recharge.html", "一元购"));
        assertTrue(Host.texts(page).contains("一元购"));
        // funTestAndroid shows its argument as a toast, which ShadowToast then reads back.
        call(page, "funTestAndroid", "支付完成");
        assertEquals("支付完成", ShadowToast.getTextOfLatestToast());
        call(page, "app_verifylogin");
        assertEquals(LoginSelectActivity.class.getName(),
                Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theProtocolPageShowsItsTitleAndPage() {
        Host.server();
        Activity page = Host.open(web(ProtocolNewActivity.class, AppConfig.protocolUrl, "相关协议"));
        assertTrue(Host.texts(page).contains("相关协议"));
        // Unlike the ad page, the protocol url must be loaded exactly as it was given.
        assertEquals(AppConfig.protocolUrl, loaded(page));
    }

    // ---- the rules these jobs rest on ----

    @Test
    public void bridgeCallsThatNeedAUserAskALoggedOutOneToLogIn() {
        Host.server();
        Activity page = Host.open(web(WebActivity.class, Host.server().baseUrl() + "/page/voucher/new.html", "新人礼包"));
        // The row count taken before the call shows that a logged-out exchange writes no voucher.
        int vouchers = Host.server().store().rows("vouchers").size();
        call(page, "appVoucherExchange", "NEW100");
        assertEquals(LoginSelectActivity.class.getName(),
                Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(vouchers, Host.server().store().rows("vouchers").size());
    }

    /** The intent the app's callers build for its web screens: the page's url and title. */
    private static Intent web(Class<?> screen, String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    /** Calls the page's bridge "control" as the page's script would. */
    private static void call(Activity page, String name, Object... args) {
        // The shadow returns the object the screen registered under "control"; a screen that
        // registered none fails at assertNotNull.
        Object bridge = Shadows.shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("control");
        assertNotNull(bridge);
        try {
            // getMethods also lists inherited public methods, and the first one whose name and
            // parameter count match is the one invoked.
            for (Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.invoke(bridge, args);
                    return;
                }
            }
        } catch (Exception e) {
            // Any reflection failure, including an exception thrown inside the bridge method and
            // wrapped by invoke, fails the test with that cause.
            throw new AssertionError(e);
        }
        // Reached only when no method has both the name and the argument count.
        throw new AssertionError("no bridge call " + name);
    }

    private static String loaded(Activity page) {
        return Shadows.shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /**
     * Depth-first in child order: returns the first WebView found under v, or null when there is
     * none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    private static void assertStarted(Activity from, Class<?> screen, String extra, String value) {
        // getNextStartedActivity takes the intent off the shadow's queue, so successive calls
        // check successive starts in order.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(extra));
    }
}
