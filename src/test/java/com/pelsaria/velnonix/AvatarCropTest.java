/*
 * Tests the avatar path on the profile screen with the test server. profileWithCropOpen logs in
 * user 1 and opens the profile screen. It then chooses the album entry and answers the gallery
 * pick with one picture, which leaves the crop screen started for a result. One test saves the
 * crop and checks the uploaded face; the other cancels the crop.
 */
package com.pelsaria.velnonix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixretro.Gallery;
import com.velnonix.Host;
import com.velnonix.mine.MineUserInfoActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.UserPrefs;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The avatar: a photo picked from the gallery on the profile screen, cropped square, handed back,
 * uploaded on save and kept by the server stand-in as the user's face. Cancelling the crop hands
 * nothing back.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarCropTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    private static Activity profileWithCropOpen(ApiServer server) throws Exception {
        Gallery.startMediaStore();
        Uri photo = Gallery.putImage(RuntimeEnvironment.getApplication(), "Camera", "me.jpg", 600, 800, 1000);
        JsonObject alice = server.store().get("users", "1");
        new UserPrefs(RuntimeEnvironment.getApplication()).saveUser(new JSONObject("{\"Data\":[" + alice + "]}"));
        // Waiting for the nickname loaded from the server ensures the profile has finished loading
        // before the avatar is tapped.
        final Activity profile = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineUserInfoActivity.class));
        Host.waitFor("the profile", () -> "小美".equals(((EditText) profile.findViewById(R.id.setting_et_nickname)).getText().toString()));
        Host.tap(profile.findViewById(R.id.setting_iv_head));
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册
        // Answering the pick with RESULT_OK and the photo's content URI makes the profile start
        // the crop screen.
        Gallery.answerPick(profile, Shadows.shadowOf(profile).getNextStartedActivityForResult(), photo);
        return profile;
    }

    @Test
    public void croppedAvatarIsUploadedOnSave() throws Exception {
        ApiServer server = Host.server();
        Activity profile = profileWithCropOpen(server);
        ShadowActivity.IntentForResult cropStart = Shadows.shadowOf(profile).getNextStartedActivityForResult();
        // The crop is started with isCropHead set, marking it as an avatar crop.
        assertTrue(cropStart.intent.getBooleanExtra("isCropHead", false));
        Activity crop = Gallery.open(cropStart);
        Host.tap(crop.findViewById(R.id.cropImg_tv_save));
        Gallery.handBack(profile, cropStart, crop);

        // The old face URL is kept so the wait can detect that the server changed it.
        String before = server.store().get("users", "1").get("UserFace").getAsString();
        Host.tap(profile.findViewById(R.id.tv_right)); // 保存
        Host.waitFor("the new face", () -> !before.equals(server.store().get("users", "1").get("UserFace").getAsString()));
        // The new face must be an uploaded file under the server's /files/ path.
        assertTrue(server.store().get("users", "1").get("UserFace").getAsString().startsWith(server.baseUrl() + "/files/"));
    }

    @Test
    public void cancelledCropHandsNothingBack() throws Exception {
        ApiServer server = Host.server();
        Activity profile = profileWithCropOpen(server);
        ShadowActivity.IntentForResult cropStart = Shadows.shadowOf(profile).getNextStartedActivityForResult();
        Activity crop = Gallery.open(cropStart);
        Host.tap(crop.findViewById(R.id.cropImg_tv_cancel));
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(crop).getResultCode());
        // Cancelling sets RESULT_CANCELED and no result intent, so the profile receives no
        // picture.
        assertNull(Shadows.shadowOf(crop).getResultIntent());
    }
}
