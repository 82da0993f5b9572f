/*
 * Robolectric tests for refusals on the top line screens, each checked by its toast text and by
 * the screen staying open or the store staying unchanged. They cover a wrong SMS code refused by
 * the server, empty and short fields on the identity form and introduction editor, and a missing
 * post id. The tests log in where a screen needs a user and open each screen directly with its
 * extras.
 */
package com.velnonix.topline;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.velnonix.Host;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The checks and refusals the top line jobs rest on, each showing the code's own message. */
@RunWith(RobolectricTestRunner.class)
public class TopLineRulesTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    @Test
    public void wrongSmsCodeIsRefusedByTheServer() {
        Host.server();
        Session.login("1");
        Activity mobile = Host.open(new Intent(RuntimeEnvironment.getApplication(), TopLineMobileVerifyActivity.class)
                .putExtra("UserType", "11"));
        // With the phone field empty, the message is built by joining the please_input and
        // phone_number strings.
        Host.tap(mobile.findViewById(R.id.loginSelect_btn_submit));
        assertEquals(mobile.getString(R.string.please_input) + mobile.getString(R.string.phone_number),
                ShadowToast.getTextOfLatestToast());
        ((EditText) mobile.findViewById(R.id.loginSelect_et_phoneNumber)).setText("13800000001");
        Host.tap(mobile.findViewById(R.id.loginSelect_tv_verifyCode));
        // The code must be issued for this number before a wrong one can be chosen.
        Host.waitFor("the code", () -> Host.server().issuedCode("13800000001") != null);
        // Whichever of the two six-digit codes differs from the issued one is used, so the entered
        // code is always wrong.
        String wrong = Host.server().issuedCode("13800000001").equals("000000") ? "111111" : "000000";
        ((EditText) mobile.findViewById(R.id.loginSelect_et_verifyCode)).setText(wrong);
        Host.tap(mobile.findViewById(R.id.loginSelect_btn_submit));
        Host.waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the screen stays open.
        assertFalse(mobile.isFinishing());
    }

    @Test
    public void identityFormAndIntroductionEditorCheckTheirFields() {
        Host.server();
        Session.login("1");
        Application app = RuntimeEnvironment.getApplication();
        Activity form = Host.open(new Intent(app, VerifyTopLineInfoActivity.class).putExtra("UserType", "12").putExtra("UserId", "1"));
        Session.tap(form.findViewById(R.id.btn_submit));
        // With every field empty, the avatar check reports first, and no "ttApplications" row is
        // written.
        assertEquals("头像不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.server().store().rows("ttApplications").isEmpty());

        Activity editor = Host.open(new Intent(app, TopLineEditIndroMessageActivity.class).putExtra("EditTitle", "编辑认证介绍"));
        ((EditText) editor.findViewById(R.id.et_order_requirements)).setText("太短");
        Host.tap(editor.findViewById(R.id.tv_submit));
        // "太短" has two characters, under the four the editor requires.
        assertEquals("认证介绍不能小于4个字", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void missingPostShowsTheServersMessage() {
        Host.server();
        Activity detail = Host.open(new Intent(RuntimeEnvironment.getApplication(), TopLineForumDetailActivity.class)
                .putExtra("PostType", "6").putExtra("TableInfoId", "9999"));
        // The wait ends on any toast, and the next line checks that it is the server's
        // missing-post message for id 9999.
        Host.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("帖子不存在", ShadowToast.getTextOfLatestToast());
    }
}
