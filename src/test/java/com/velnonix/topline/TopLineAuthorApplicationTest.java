/*
 * Walks the author application end to end with Robolectric against the Host test server. User 1 is
 * logged in and a small JPEG is written to the cache. The test then moves through the type screen,
 * the mobile check and the identity form, reaching each screen with Host.next from the one before
 * it. answer hands a result back for whatever an activity last started for a result. pickPhoto
 * chains two such answers and then waits for the upload. At the end the stored application row is
 * read, and each uploaded picture URL is fetched back.
 */
package com.velnonix.topline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Becoming a top line author: the type, the mobile check with the server's code, the identity
 * form with its picture uploads, and the application the server then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class TopLineAuthorApplicationTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /** The screen's answer to what the activity last started for a result. */
    static void answer(Activity activity, Intent result) {
        // This takes the oldest pending start-for-result, so calls must pair one for one with the
        // starts, in the same order.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        Shadows.shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        // receiveResult runs the activity's result handling; frames then lets anything it posted
        // to the main looper run before the caller checks the screen.
        Session.frames();
    }

    /**
     * A picture chosen through the form's menu: the album item, the picked file, the crop screen's
     * output; then the upload to the server, until the form's progress dialog closes.
     */
    static void pickPhoto(Activity form, int viewId, File photo) {
        Session.tap(form.findViewById(viewId));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the album choice. Both answers below point at the same photo: the first gives
        // the picked file's URI, the second gives the crop screen's output path under the
        // "CROP_IAMGE" extra.
        Shadows.shadowOf(menu).clickOnItem(1);
        answer(form, new Intent().setData(Uri.fromFile(photo)));
        answer(form, new Intent().putExtra("CROP_IAMGE", photo.getPath()));
        // The latest dialog here is taken to be the form's progress dialog, which stays showing
        // until the upload ends.
        Host.waitFor("the upload", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void userAppliesWithTheirPicturesUploaded() throws Exception {
        // The server is reached first, before Session.login reads user 1 from its store.
        Host.server();
        Session.login("1");
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "card.jpg");
        // A 40×30 black RGB JPEG; this one file stands in for all three pictures.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);

        Activity choose = Host.open(new Intent(app, TopLineAuthenticationActivity.class));
        // With no type chosen, next must only show the toast; the second tap, after tv_topline is
        // chosen, moves on.
        Session.tap(choose.findViewById(R.id.tv_topline_next));
        assertEquals("请选择认证类型", ShadowToast.getTextOfLatestToast());
        Host.tap(choose.findViewById(R.id.tv_topline));
        Session.tap(choose.findViewById(R.id.tv_topline_next));

        Activity mobile = Host.next(choose);
        ((EditText) mobile.findViewById(R.id.loginSelect_et_phoneNumber)).setText("13800000001");
        Host.tap(mobile.findViewById(R.id.loginSelect_tv_verifyCode));
        // The code is read back from the server rather than typed, and polled for because the
        // request runs over the network.
        Host.waitFor("the code", () -> Host.server().issuedCode("13800000001") != null);
        ((EditText) mobile.findViewById(R.id.loginSelect_et_verifyCode)).setText(Host.server().issuedCode("13800000001"));
        Host.tap(mobile.findViewById(R.id.loginSelect_btn_submit));
        // The mobile screen finishing marks the check as passed; Host.next(mobile) then takes the
        // form it started.
        Host.waitFor("the mobile checked", mobile::isFinishing);

        Activity form = Host.next(mobile);
        assertTrue(form instanceof VerifyTopLineInfoActivity);
        pickPhoto(form, R.id.iv_head, photo);
        ((EditText) form.findViewById(R.id.et_username)).setText("陈小美");
        Session.tap(form.findViewById(R.id.tv_gender));
        // Gender item 0, which the server must store as Sex "1".
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) form.findViewById(R.id.et_topline_username)).setText("小美说美");
        Session.tap(form.findViewById(R.id.et_auth_intro));
        Activity editor = Host.next(form);
        ((EditText) editor.findViewById(R.id.et_order_requirements)).setText("医美体验分享达人");
        Host.tap(editor.findViewById(R.id.tv_submit));
        // The editor's result intent is delivered to the form by hand, as the form's answer for
        // the editor it started.
        answer(form, Shadows.shadowOf(editor).getResultIntent());
        pickPhoto(form, R.id.iv_id_card_z, photo);
        pickPhoto(form, R.id.iv_id_card_f, photo);
        Session.tap(form.findViewById(R.id.btn_submit));
        Host.waitFor("the application sent", form::isFinishing);
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());

        // Index 0 assumes this application is the only row, or the first.
        JsonObject application = Host.server().store().rows("ttApplications").get(0);
        // UserType must be "11" for the type chosen with tv_topline, and the order here matches
        // the names read on the next lines.
        assertEquals(Arrays.asList("1", "11", "陈小美", "1", "小美说美", "医美体验分享达人"), Arrays.asList(
                Store.str(application, "UserId"), Store.str(application, "UserType"), Store.str(application, "RealName"),
                Store.str(application, "Sex"), Store.str(application, "TTName"), Store.str(application, "AuthIntro")));
        // The two ID card uploads arrive as one comma-joined CardUrl.
        String[] cards = Store.str(application, "CardUrl").split(",");
        assertEquals(2, cards.length);
        for (String url : new String[]{Store.str(application, "UserFace"), cards[0], cards[1]}) {
            // ImageIO.read returns null for bytes it cannot decode, so each URL has to serve a
            // real picture; the URL is the failure message.
            assertNotNull(url, ImageIO.read(new URL(url)));
        }
    }
}
