/*
 * Drives the photo picker end to end on Robolectric. photos fills the media store with three
 * images in two albums, and pickFromCamera opens the Camera album and ticks photos. The main test
 * follows one chain of screens: the posting screen starts the picker for a result, the picker
 * starts the edit screen, and the edit screen starts the crop screen. Gallery.handBack returns
 * each result from the inner screen outward. SelectPhotoActivity.hasList is static and outlives
 * each activity, so tests that rely on an empty selection clear it first. The other tests check
 * the picker's limits, layout, back key and empty state.
 */
package com.ixretro.localphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixretro.Gallery;
import com.ixretro.crop.ImageCropActivity;
import com.velnonix.Host;
import com.velnonix.circle.ShuoActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Picking photos: the posting screen's "add picture" opens the in-app picker over the device's
 * media store (albums, then the photos of one), the picked photos go through the crop-and-sticker
 * screen (one cropped and given a sticker), come back to the posting screen's grid, and are posted: uploaded to the
 * server stand-in, whose new post holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPhotoTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /**
     * Two Camera images and one Screenshots image, so the album list has two rows, showing counts
     * of 2 and 1.
     */
    private static void photos() {
        Gallery.startMediaStore();
        Gallery.putImage(RuntimeEnvironment.getApplication(), "Camera", "IMG_1.jpg", 640, 480, 3000);
        Gallery.putImage(RuntimeEnvironment.getApplication(), "Camera", "IMG_2.jpg", 480, 640, 2000);
        Gallery.putImage(RuntimeEnvironment.getApplication(), "Screenshots", "shot.jpg", 320, 640, 1000);
    }

    /** Opens the Camera album of a picker and ticks its first n photos. */
    private static SelectPhotoActivity pickFromCamera(Activity picker, int n) {
        final ListView folders = (ListView) picker.findViewById(R.id.lv_photo_folder);
        Host.waitFor("the albums", () -> folders.getAdapter().getCount() == 2);
        assertTrue(Host.texts(picker).containsAll(java.util.Arrays.asList("Camera", "2张", "Screenshots", "1张")));
        Host.tapItem(folders, 0);
        Host.waitFor("the photos", () -> ((GridView) picker.findViewById(R.id.gv_photo)).getAdapter().getCount() == 2);
        GridView grid = (GridView) picker.findViewById(R.id.gv_photo);
        for (int i = 0; i < n; i++) {
            Host.tapItem(grid, i);
        }
        return (SelectPhotoActivity) picker;
    }

    @Test
    public void pickCropAndPost() throws Exception {
        ApiServer server = Host.server();
        photos();
        JsonObject alice = server.store().get("users", "1");
        // Saves user 1 as the logged-in user, in the same Data-array shape a login reply has, so
        // the post is made as that user.
        new UserPrefs(RuntimeEnvironment.getApplication()).saveUser(new JSONObject("{\"Data\":[" + alice + "]}"));
        Activity shuo = Host.open(new Intent(RuntimeEnvironment.getApplication(), ShuoActivity.class).putExtra("circleid", "3"));

        // Cell 0 of the empty photo grid is the add cell; it opens a dialog whose item 1 picks
        // from the album.
        Host.tapItem((GridView) shuo.findViewById(R.id.shuo_gridview), 0);
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册
        ShadowActivity.IntentForResult pickerStart = Shadows.shadowOf(shuo).getNextStartedActivityForResult();
        SelectPhotoActivity picker = pickFromCamera(Gallery.open(pickerStart), 2);
        assertTrue(Host.texts(picker).contains("已选择2张"));

        // Confirming with two photos ticked starts the edit screen, which shows "1/2" for the
        // first of them.
        Host.tap(picker.findViewById(R.id.btnright));
        ShadowActivity.IntentForResult editStart = Shadows.shadowOf(picker).getNextStartedActivityForResult();
        Activity edit = Gallery.open(editStart);
        assertTrue(Host.texts(edit).contains("1/2"));
        Host.tap(edit.findViewById(R.id.tv_crop));
        ShadowActivity.IntentForResult cropStart = Shadows.shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(ImageCropActivity.class.getName(), cropStart.intent.getComponent().getClassName());
        Activity crop = Gallery.open(cropStart);
        Host.tap(crop.findViewById(R.id.cropImg_tv_save));
        // The crop result goes back to the edit screen, which replaces entry 0 of hasList with the
        // cropped file in its cache directory.
        Gallery.handBack(edit, cropStart, crop);
        String cropped = SelectPhotoActivity.hasList.get(0).getPath_absolute();
        assertTrue(cropped.startsWith(edit.getCacheDir().getPath()) && new File(cropped).length() > 0);
        Host.tap(edit.findViewById(R.id.tv_sticker));
        Host.tap(edit.findViewById(R.id.iv_sticker_1));
        // Going next bakes the sticker into a new "sticker_" file that again replaces entry 0.
        Host.tap(edit.findViewById(R.id.tv_next)); // the sticker goes into the cropped photo; the second shows
        assertTrue(Host.texts(edit).contains("2/2"));
        String stickered = SelectPhotoActivity.hasList.get(0).getPath_absolute();
        assertTrue(new File(stickered).getName().startsWith("sticker_") && new File(stickered).length() > 0);

        Host.tap(edit.findViewById(R.id.tv_right)); // 完成
        // Results are handed back inner screen first: the edit screen's to the picker, then the
        // picker's to the posting screen.
        Gallery.handBack(picker, editStart, edit);
        Gallery.handBack(shuo, pickerStart, picker);
        GridView grid = (GridView) shuo.findViewById(R.id.shuo_gridview);
        // The grid holds the two picked photos plus one add cell, giving 3.
        assertEquals(3, grid.getAdapter().getCount()); // two photos and the "add" cell

        ((EditText) shuo.findViewById(R.id.shuo_content)).setText("想做双眼皮，求一个适合我的方案");
        // Counting the posts beforehand lets the wait detect exactly one new post.
        int posts = server.store().rows("posts").size();
        Host.tap(shuo.findViewById(R.id.tv_right));
        Host.waitFor("the post", () -> server.store().rows("posts").size() == posts + 1);
        // The new post is expected at index 0 of the store's rows.
        JsonObject post = server.store().rows("posts").get(0);
        assertEquals("1", post.get("UserId").getAsString());
        // ImgUrls is one comma-separated string; two entries mean both photos were uploaded and
        // stored under the server's /files/ path.
        String[] urls = post.get("ImgUrls").getAsString().split(",");
        assertEquals(2, urls.length);
        assertTrue(urls[0].startsWith(server.baseUrl() + "/files/"));
    }

    /** The picker's checks: nothing picked, and no more than the asking screen takes. */
    @Test
    public void pickerRules() {
        photos();
        // A "count" of 1 caps the selection at one photo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPhotoActivity.class).putExtra("count", 1);
        SelectPhotoActivity.hasList.clear();
        Activity picker = Host.open(intent);
        // Confirming with nothing ticked only shows a toast and starts no screen.
        Host.tap(picker.findViewById(R.id.btnright));
        assertEquals("至少选择一张图片", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(picker).getNextStartedActivity());

        // Ticking two photos with a cap of 1 refuses the second, so hasList keeps one.
        pickFromCamera(picker, 2);
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SelectPhotoActivity.hasList.size());
        // the picked photo shows its tick over it
        GridView grid = (GridView) picker.findViewById(R.id.gv_photo);
        Rect photo = new Rect(), tick = new Rect();
        Host.waitFor("the tick", () -> grid.getChildAt(0).findViewById(R.id.iv_photo_check).getGlobalVisibleRect(tick)
                && grid.getChildAt(0).findViewById(R.id.iv_photo).getGlobalVisibleRect(photo));
        assertTrue(((ImageView) grid.getChildAt(0).findViewById(R.id.iv_photo_check)).getDrawable() != null && photo.contains(tick));
        // The tick lies right of the photo's centre and above it, which places it in the photo's
        // top-right quarter.
        assertTrue(tick.left > photo.centerX() && tick.bottom < photo.centerY());
        // four photos a row, each filling its cell: the second beside the first
        View second = grid.getChildAt(1);
        assertEquals(grid.getChildAt(0).getTop(), second.getTop());
        // Equal tops put the second photo on the first one's row; a width of at least a fifth of
        // the grid fits four photos per row.
        assertTrue(photo.width() >= grid.getWidth() / 5 && second.findViewById(R.id.iv_photo).getWidth() == photo.width());
        Host.tap(picker.findViewById(R.id.btnright)); // no crop asked: the selection is handed back
        // Without a crop request the picker finishes with result code 20 rather than starting the
        // edit screen.
        assertEquals(20, Shadows.shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }

    /** The back key on an album's photos goes back to the album list. */
    @Test
    public void backKeyGoesBackToTheAlbums() {
        photos();
        SelectPhotoActivity.hasList.clear();
        Activity picker = Host.open(new Intent(RuntimeEnvironment.getApplication(), SelectPhotoActivity.class).putExtra("count", 9));
        pickFromCamera(picker, 0);
        // Only a key-down event is dispatched; the picker handles it without finishing.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        final ListView folders = (ListView) picker.findViewById(R.id.lv_photo_folder);
        final View grid = picker.findViewById(R.id.gv_photo);
        Host.waitFor("the album list", () -> folders.isShown() && !grid.isShown());
        assertTrue(Host.texts(picker).contains("请选择相册"));
        assertFalse(picker.isFinishing());
    }

    /** A device without pictures shows the empty album list. */
    @Test
    public void noPicturesShowsTheEmptyList() {
        // The media store is started with no images inserted, so no albums exist.
        Gallery.startMediaStore();
        Activity picker = Host.open(new Intent(RuntimeEnvironment.getApplication(), SelectPhotoActivity.class));
        TextView empty = (TextView) picker.findViewById(R.id.tv_photo_folder_empty);
        Host.waitFor("the empty list", () -> empty.getVisibility() == android.view.View.VISIBLE);
        assertFalse(((ListView) picker.findViewById(R.id.lv_photo_folder)).getAdapter().getCount() > 0);
        assertTrue(Host.texts(picker).contains("没有找到图片"));
    }
}
