/*
 * Drives the app's login flows on Robolectric-hosted screens against the test's ApiServer, then
 * checks the toasts, the preferences read through LoggedIn.stored, the LoginManager state and
 * which screens finish. Most tests start from loginSelect, which reaches the login-select screen
 * the way a logged-out user does, from the mine tab of the tab host. The phone-code tests take the
 * code from server.issuedCode, so each waits for the "code sent" toast before reading it. The
 * doctor application reads what was filed from the server's store. The settings test captures the
 * about intent before opening it itself.
 */
package com.velnonix.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.app.AppConfig;
import com.velnonix.forum.TabHostFragmentActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.LoginManager;
import com.velnonix.webview.ProtocolNewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ApiServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account's jobs: logging in (account, phone code, third party); the logout is MinePageTest's. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Host.waitsForNetwork supplies the rule that is applied around each test of the class.
     */
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /**
     * Opens the tab host with a plain intent and returns the activity that Host.open built for it.
     */
    private static Activity tabs() {
        return Host.open(new Intent(RuntimeEnvironment.getApplication(), TabHostFragmentActivity.class));
    }

    /**
     * Host.server() is called before the tab host opens. The activity started by tapping the mine
     * tab is then returned as the login-select screen.
     */
    private static Activity loginSelect() {
        Host.server();
        Activity tabs = tabs();
        Host.tap(tabs.findViewById(R.id.tv_tab_mine));
        return Host.next(tabs);
    }

    @Test
    public void accountLoginFromTheMineTab() {
        Activity select = loginSelect();
        Host.tap(select.findViewById(R.id.loginSelect_tv_account));
        Activity login = Host.next(select);
        ((EditText) login.findViewById(R.id.login_account)).setText("alice");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        Host.tap(login.findViewById(R.id.login_submit));
        // The login completes asynchronously, so the test waits for the login screen to finish
        // instead of asserting at once. Every check below depends on that finish.
        Host.waitFor("login", () -> login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // LoggedIn.stored reads the app's preferences with "" as the default, so these values
        // exist only after a successful login. Other tests also take alice's id to be "1".
        assertEquals("1", LoggedIn.stored("UserId"));
        assertEquals("小美", LoggedIn.stored("NickName"));
        // A successful account login also closes the select screen that launched the account
        // screen.
        assertTrue(select.isFinishing());
        assertTrue(LoginManager.getInstance().isLogin());
    }

    @Test
    public void phoneCodeLoginWithTheCodeTheServerIssued() {
        // The server reference is kept so the test can read the code it issued to this number.
        ApiServer server = Host.server();
        Activity select = loginSelect();
        ((EditText) select.findViewById(R.id.loginSelect_et_phoneNumber)).setText("13800000004");
        Host.tap(select.findViewById(R.id.loginSelect_tv_verifyCode));
        // The issued code is read only after the "sent" toast shows, because the code comes from
        // the request that the tap sends.
        Host.waitFor("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) select.findViewById(R.id.loginSelect_et_verifyCode)).setText(server.issuedCode("13800000004"));
        // On this path the select screen's own button submits the login, and its only text is the
        // login label. No further screen is opened.
        assertEquals("[登录]", Host.texts(select.findViewById(R.id.loginSelect_btn_submit)).toString());
        Host.tap(select.findViewById(R.id.loginSelect_btn_submit));
        Host.waitFor("phone login", () -> select.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Logging in with this number leaves "4" as the stored user id.
        assertEquals("4", LoggedIn.stored("UserId"));
    }

    @Test
    public void phoneLoginScreenWithANewNumber() {
        ApiServer server = Host.server();
        Activity select = loginSelect();
        // This test uses the separate phone-login screen rather than the quick form on the select
        // screen.
        Host.tap(select.findViewById(R.id.loginSelect_tv_phone));
        Activity login = Host.next(select);
        ((EditText) login.findViewById(R.id.phoneLogin_et_phoneNumber)).setText("13900000077");
        Host.tap(login.findViewById(R.id.phoneLogin_tv_verifyCode));
        Host.waitFor("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.phoneLogin_et_verifyCode)).setText(server.issuedCode("13900000077"));
        Host.tap(login.findViewById(R.id.phoneLogin_btn_submit));
        Host.waitFor("phone login", () -> login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The stored Mobile equals the number typed, and both the phone screen and the select
        // screen finish.
        assertEquals("13900000077", LoggedIn.stored("Mobile"));
        assertTrue(select.isFinishing());
        assertTrue(LoginManager.getInstance().isLogin());
    }

    @Test
    public void thirdPartySignInReachesTheShareStandInWhichRefuses() {
        Activity select = loginSelect();
        // The toast is asserted straight after the tap, with no wait, so the refusal shows
        // synchronously. The select screen stays open.
        Host.tap(select.findViewById(R.id.loginSelect_iv_weixin));
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
        // "" is the default that stored returns when no UserId was saved, so nothing was stored.
        assertEquals("", LoggedIn.stored("UserId"));
    }

    @Test
    public void loginMistakesShowTheirMessages() {
        Activity select = loginSelect();
        // the quick phone login: no number, a malformed number, no code, a wrong code
        Host.tap(select.findViewById(R.id.loginSelect_tv_verifyCode));
        // An empty number is refused before any request, so this toast is asserted without
        // waiting.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) select.findViewById(R.id.loginSelect_et_phoneNumber)).setText("12345");
        Host.tap(select.findViewById(R.id.loginSelect_tv_verifyCode));
        // A five-digit number fails the format check on the device, also before any request.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) select.findViewById(R.id.loginSelect_et_phoneNumber)).setText("13800000001");
        Host.tap(select.findViewById(R.id.loginSelect_btn_submit));
        // With a valid number but an empty code, submit is refused locally.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) select.findViewById(R.id.loginSelect_et_verifyCode)).setText("000000x");
        Host.tap(select.findViewById(R.id.loginSelect_btn_submit));
        // A code that is present but wrong goes to the server, so this refusal is awaited rather
        // than asserted at once.
        Host.waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // the account login: empty fields, a wrong password
        Host.tap(select.findViewById(R.id.loginSelect_tv_account));
        Activity login = Host.next(select);
        // Both fields empty are refused locally, before any request.
        Host.tap(login.findViewById(R.id.login_submit));
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_account)).setText("alice");
        ((EditText) login.findViewById(R.id.login_password)).setText("654321");
        Host.tap(login.findViewById(R.id.login_submit));
        // A wrong password is refused by the server. The login screen stays open and no user id is
        // stored.
        Host.waitFor("refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", LoggedIn.stored("UserId"));
    }

    @Test
    public void doctorOrHospitalApplicationReachesTheServer() {
        ApiServer server = Host.server();
        Activity select = loginSelect();
        Host.tap(select.findViewById(R.id.loginSelect_tv_doctor));
        Activity apply = Host.next(select);
        // All fields are empty at this point, so the first submit gives the empty-input toast.
        Host.tap(apply.findViewById(R.id.doctorLogin_btn_submit));
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.doctorLogin_et_username)).setText("赵医生");
        ((EditText) apply.findViewById(R.id.doctorLogin_et_hospital)).setText("星光医疗美容医院");
        ((EditText) apply.findViewById(R.id.doctorLogin_et_phone)).setText("1390000");
        ((EditText) apply.findViewById(R.id.doctorLogin_et_email)).setText("zhao@example.com");
        Host.tap(apply.findViewById(R.id.doctorLogin_btn_submit));
        // A seven-digit phone number is rejected by the form's format check.
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.doctorLogin_et_phone)).setText("13900000077");
        Host.tap(apply.findViewById(R.id.doctorLogin_btn_submit));
        Host.waitFor("applied", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The main looper is advanced 500 ms before the check, so that any finishing posted with a
        // delay after the success toast has run.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(apply.isFinishing() && select.isFinishing());
        // The first row of the server's applications table is the one this form filed, with Type
        // "0".
        JsonObject filed = server.store().rows("applications").get(0);
        assertEquals("13900000077", Store.str(filed, "Mobile"));
        assertEquals("0", Store.str(filed, "Type"));
    }

    /** The settings: the cache, the about page. */
    @Test
    public void settingsClearTheCacheAndOpenAbout() {
        // Alice is logged in through the app's screens, and the stored id is passed on as the
        // userId extra.
        String userId = LoggedIn.as("alice");
        Activity settings = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineSettingActivity.class)
                .putExtra("userId", userId));
        // a device without external storage has no image cache to clear
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Host.tap(settings.findViewById(R.id.setting_cache));
        assertEquals("暂无缓存可清理", ShadowToast.getTextOfLatestToast());
        Host.tap(settings.findViewById(R.id.setting_about));
        // getNextStartedActivity returns the intent without launching it. The test checks its url
        // extra and then opens it itself with Host.open.
        Intent about = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(AppConfig.introductionUrl, about.getStringExtra("url"));
        assertTrue(Host.open(about) instanceof ProtocolNewActivity);
    }
}
