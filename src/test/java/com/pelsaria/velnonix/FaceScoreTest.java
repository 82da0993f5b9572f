package com.pelsaria.velnonix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixretro.Gallery;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import app.velnonix.com.FaceLiftingSimulateActivity;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The face score: a photo picked from the device's gallery on the face-lift screen, cropped,
 * scored on the face-score screen over the face-library stand-ins (which find no face), saved,
 * and shared: the picture with its result goes to the server stand-in, which keeps the score and
 * answers its link, and the share board opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceScoreTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /** From the face-lift screen's "choose photo" through the crop to the face-score screen. */
    static MainActivity pickCropAndOpen() {
        Gallery.startMediaStore();
        Uri photo = Gallery.putImage(RuntimeEnvironment.getApplication(), "Camera", "face.jpg", 480, 640, 1000);
        Activity simulate = Host.open(new Intent(RuntimeEnvironment.getApplication(), FaceLiftingSimulateActivity.class));
        Host.tap(simulate.findViewById(R.id.choosephoto_btn));
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(simulate).getNextStartedActivityForResult();
        Gallery.answerPick(simulate, pick, photo);

        ShadowActivity.IntentForResult cropStart = Shadows.shadowOf(simulate).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), cropStart.intent.getComponent().getClassName());
        Activity crop = Gallery.open(cropStart);
        Host.tap(crop.findViewById(R.id.cropImg_tv_rotating));
        Host.tap(crop.findViewById(R.id.cropImg_tv_save));
        Gallery.handBack(simulate, cropStart, crop);

        Intent score = Shadows.shadowOf(simulate).getNextStartedActivity();
        assertTrue(new File(score.getStringExtra("cropedPhoto")).length() > 0);
        return (MainActivity) Host.open(score);
    }

    @Test
    public void scoreSaveAndShare() {
        ApiServer server = Host.server();
        MainActivity main = pickCropAndOpen();
        Host.tap(main.findViewById(R.id.main_iv_faceValue));
        Host.waitFor("the result", () -> main.findViewById(R.id.main_ll_detectAfter).getVisibility() == View.VISIBLE);
        String result = ((TextView) main.findViewById(R.id.main_tv_describe)).getText().toString();
        assertEquals(main.getResources().getStringArray(R.array.face_no_value)[0], result);

        Host.tap(main.findViewById(R.id.main_tv_saveAfter));
        assertEquals("图片保存成功!", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), "velnonix/facelifting");
        assertTrue(saved.list() != null && saved.list().length > 0);

        int before = server.store().rows("faceScores").size();
        Host.tap(main.findViewById(R.id.main_tv_shareAfter));
        Host.waitFor("the share board", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        List<JsonObject> scores = server.store().rows("faceScores");
        assertEquals(before + 1, scores.size());
        assertEquals(result, scores.get(0).get("CompareResult").getAsString());
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(board.isShowing());
        assertEquals(5, board.getListView().getAdapter().getCount());
    }

    /**
     * A scored face shows the server's result for its score (85: band 3). The face-library
     * stand-ins find no face, so the screen is handed the face and score its detection would have
     * read; the request and the reply go through the screen's own code.
     */
    @Test
    public void aScoredFaceShowsTheServersResult() {
        Host.server();
        MainActivity main = pickCropAndOpen();
        Host.tap(main.findViewById(R.id.main_iv_faceValue));
        Host.waitFor("the detection", () -> main.findViewById(R.id.main_ll_detectAfter).getVisibility() == View.VISIBLE);
        ReflectionHelpers.setField(main, "rects", new org.opencv.core.Rect[]{new org.opencv.core.Rect(10, 10, 100, 100)});
        ReflectionHelpers.callInstanceMethod(main, "addFaceScore", ReflectionHelpers.ClassParameter.from(int.class, 85),
                ReflectionHelpers.ClassParameter.from(java.util.Map.class, java.util.Collections.singletonMap(0, 85)));
        TextView describe = (TextView) main.findViewById(R.id.main_tv_describe);
        Host.waitFor("the result", () -> describe.getText().toString().startsWith("颜值 85 分"));
        assertEquals("颜值 85 分，超过了 81% 的人，最像 选美冠军，身价 1亿", describe.getText().toString());
        assertEquals("我的颜值测试结果", main.faceScore.getShareTitle());
        assertEquals("我的身价是 1亿，快来测测你的颜值吧", main.faceScore.getShareContent());
    }

    /** The score bands: 1..100 to the twenty profession texts, anything else to none. */
    @Test
    public void scoreBands() {
        FaceScoreHelper helper = FaceScoreHelper.getInstance();
        assertEquals(0, helper.getProfessionIndex(100));
        assertEquals(0, helper.getProfessionIndex(96));
        assertEquals(1, helper.getProfessionIndex(95));
        assertEquals(19, helper.getProfessionIndex(1));
        assertEquals(-1, helper.getProfessionIndex(0));
        assertEquals(60, helper.calcFaceValue(5000));
        assertEquals(100, helper.calcFaceValue(10000));
    }

    /** Offline, the score is not asked for: the code's own message. */
    @Test
    public void offlineScoreShowsTheMessage() {
        MainActivity main = pickCropAndOpen();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) main.getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        Host.tap(main.findViewById(R.id.main_iv_faceValue));
        assertEquals(main.getString(R.string.network_connection_failed), ShadowToast.getTextOfLatestToast());
    }
}
