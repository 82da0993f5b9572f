package com.velnonix.circle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.circle.plasticActivities.AskPlasticDetailActivityNew;
import com.velnonix.circle.plasticActivities.FragmentJoinList;
import com.velnonix.entity.Forum;
import com.velnonix.event.ExitEvent;
import com.velnonix.shuo.R;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * More circle jobs: signing up for a question activity with photos from the system gallery; an
 * activity's entries and its prize tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleMoreTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /**
     * Adds a photo as the device's own screens hand it back: the gallery answers its pick with the
     * photo's URI, and the crop screen writes the cropped image to the output the app names.
     */
    private static void galleryPhoto(Activity form, File photo) throws Exception {
        GridView grid = (GridView) form.findViewById(R.id.askplastic_gridview);
        Circles.addPhotoCell(grid, grid.getAdapter().getCount() - 1);
        Intent pick = Shadows.shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Shadows.shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = Shadows.shadowOf(form).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        new File(out.getPath()).getParentFile().mkdirs();
        ImageIO.write(ImageIO.read(photo), "jpg", new File(out.getPath()));
        Shadows.shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // the user's next pick comes a second later (the app names each crop by the second)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void signUpForAQuestionActivityWithPhotos() throws Exception {
        Circles.signIn("1");
        Circles.server().store().get("users", "1").addProperty("Zxb", "60");
        // a home ad of a question activity (AdType 5) opens it so
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AskPlasticDetailActivityNew.class);
        final Activity detail = Host.open(open.putExtra("adId", "110").putExtra("typeJump", "1"));
        Host.waitFor("the activity", () -> Host.texts(detail).contains("我要报名"));
        Host.tap(detail.findViewById(R.id.ll_plastic));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        Circles.confirm();
        final Activity form = Host.next(detail);
        ((EditText) form.findViewById(R.id.askplastic_content)).setText("做完水光针一周，皮肤明显透亮了。");
        ((EditText) form.findViewById(R.id.et_name)).setText("小美");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000001");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        galleryPhoto(form, photo);
        galleryPhoto(form, photo);
        Host.tap(form.findViewById(R.id.tv_right));
        assertEquals("请至少上传3张图片", ShadowToast.getTextOfLatestToast());
        galleryPhoto(form, photo);
        assertEquals(4, ((GridView) form.findViewById(R.id.askplastic_gridview)).getAdapter().getCount());
        // a crop the user backs out of adds no photo
        GridView grid = (GridView) form.findViewById(R.id.askplastic_gridview);
        Circles.addPhotoCell(grid, grid.getAdapter().getCount() - 1);
        Shadows.shadowOf(form).receiveResult(Shadows.shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        Shadows.shadowOf(form).receiveResult(Shadows.shadowOf(form).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(4, grid.getAdapter().getCount());
        // a first try is refused (the same user's sign-up got in first); the form is sent again
        JsonObject first = new JsonObject();
        first.addProperty("TargetId", "110");
        first.addProperty("UserId", "1");
        final JsonObject refused = Circles.server().store().insert("signUps", first);
        Host.tap(form.findViewById(R.id.tv_right));
        Host.waitFor("the refusal", () -> "已经报名过了".equals(ShadowToast.getTextOfLatestToast()));
        Circles.server().store().delete("signUps", refused);

        Host.tap(form.findViewById(R.id.tv_right));
        final Activity entry = Host.next(form);
        assertEquals(AskPlasticPostDetailActivity.class, entry.getClass());
        assertTrue(form.isFinishing());
        Host.waitFor("the entry", () -> Host.texts(entry).contains("做完水光针一周，皮肤明显透亮了。"));
        List<String> shown = Host.texts(entry);
        assertEquals("the comment count under its label", "0)", shown.get(shown.indexOf("评论(") + 1));
        JsonObject joined = Circles.server().store().where("signUps", "TargetId", "110").get(0);
        assertEquals("1", Store.str(joined, "UserId"));
        String[] urls = Store.str(joined, "ImgUrls").split(",");
        assertEquals(3, urls.length);
        for (String url : urls) {
            assertTrue(url, ImageIO.read(new java.net.URL(url)) != null);
        }
        assertEquals("the activity's 50 points spent", "10", Store.str(Circles.server().store().get("users", "1"), "Zxb"));
        Host.waitFor("the signed-up state", () -> Host.texts(detail).contains("已报名"));
    }

    /** An activity's page as the home screen opens its ad (typeJump "2" for an answer activity, AdType 6). */
    private static Activity activity(String adId, String typeJump) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AskPlasticDetailActivityNew.class);
        return Host.open(open.putExtra("adId", adId).putExtra("typeJump", typeJump));
    }

    /** An activity's entry that comes without its vote flag (IsVote) is still listed, as not voted. */
    @Test
    public void anEntryWithoutAVoteFlagIsListed() {
        Host.server();
        final ListView entries = (ListView) Circles.fragmentList(activity("109", "1"), FragmentJoinList.class);
        final String entry = "热玛吉做完三天，脸上还有点红，参加体验官活动。";
        Host.waitFor("the entries", () -> Host.rows(entries).contains(entry));
        int row = entries.getHeaderViewsCount();
        while (!entry.equals(((Forum) entries.getItemAtPosition(row)).getDetailContent())) {
            row++;
        }
        // the stand-in always sends IsVote (its posts view adds it), so the entry is made as a reply without the flag leaves it: null
        ((Forum) entries.getItemAtPosition(row)).setIsVote(null);
        assertTrue(Host.row(entries, row).contains(entry));
    }

    /**
     * An answer activity's prize tab, reloaded by a sign-up (the form posts ExitEvent), lists the
     * prize winners again, not the activity's entries.
     */
    @Test
    public void thePrizeTabReloadsItsPrizes() {
        // 小美's prize-winning post 42, made an entry of the answer activity 111
        Circles.server().store().get("posts", "42").addProperty("AdId", "111");
        final AbsListView prizes = Circles.fragmentList(activity("111", "2"), FragmentJoinList.class);
        Host.waitFor("the prize winner", () -> Host.rows(prizes).contains("小美"));
        EventBus.getDefault().post(new ExitEvent());
        Host.awaitNetwork();
        assertTrue(Host.rows(prizes).contains("小美"));
        assertFalse(Host.rows(prizes).toString(), Host.rows(prizes).contains("打完热玛吉一周，皮肤紧致了不少，来参赛。"));
    }
}
