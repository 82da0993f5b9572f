/*
 * Robolectric tests that drive two top line jobs against the test server's store. In the first, a
 * doctor picks good-at projects on the label screen, and the test checks the tags on the edit page
 * and the doctor's stored record. In the others, a hot-page video post opens the video screen,
 * which is checked for playback and for a read failure. Both video tests register shadow media
 * data or an exception for the post's URL before calling playHotVideo, because that helper fires
 * the surface callback the player starts from.
 */
package com.velnonix.topline;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnonix.Host;
import com.velnonix.entity.User;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** More top line jobs: a doctor author's good-at projects, a video post played. */
@RunWith(RobolectricTestRunner.class)
public class TopLineMoreTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    @Test
    public void doctorChoosesTheProjectsTheyAreGoodAt() {
        Host.server();
        Session.login("7");
        Application app = RuntimeEnvironment.getApplication();
        // The user passed to the edit screen is parsed with Gson from the store's "users" row 7,
        // so the extra holds the same fields the server has; the screen reads it under the key
        // "User".
        User user = new Gson().fromJson(Host.server().store().get("users", "7"), User.class);
        Activity page = Host.open(new Intent(app, MineEditTopLineDoctorActivity.class).putExtra("User", user));
        // The licence label is filled only once the screen has loaded the doctor's data, so this
        // wait comes before the add tap.
        Host.waitFor("the doctor", () -> "执业编号：LIC0003".equals(((TextView) page.findViewById(R.id.tv_licensenumber))
                .getText().toString()));
        Session.tap(page.findViewById(R.id.tv_add_good));
        Activity lables = Host.next(page);
        assertTrue(lables instanceof AddTopLineDocLableActivity);
        ListView first = (ListView) lables.findViewById(R.id.lv_first_lables);
        ListView sub = (ListView) lables.findViewById(R.id.lv_sub_lables);
        Host.waitFor("the labels", () -> Rows.of(first).contains("双眼皮"));
        // The click position is the row text's index in Rows.of, passed as is, with no header
        // offset.
        first.performItemClick(null, Rows.of(first).indexOf("双眼皮"), 0);
        // Choosing the first-level label fills the second list with its two children, in this
        // order.
        assertEquals(Arrays.asList("全切双眼皮", "埋线双眼皮"), Rows.of(sub));
        // Both sub labels are clicked, positions 0 and 1, so both are selected when the choice is
        // confirmed.
        sub.performItemClick(null, 0, 0);
        sub.performItemClick(null, 1, 0);
        Host.tap(lables.findViewById(R.id.tv_right));
        assertTrue(lables.isFinishing());

        // The tags appear in click order, the same order as the stored ids and names below.
        Host.waitFor("the projects shown", () -> Host.texts(page.findViewById(R.id.fl_goodAtTagView))
                .equals(Arrays.asList("全切双眼皮", "埋线双眼皮")));
        // User 7's doctor record is "doctors" row 3: ids 9 and 10 are comma-joined in the same
        // order as the names in DoctorProject.
        assertEquals("9,10", Store.str(Host.server().store().get("doctors", "3"), "ProjectIds"));
        assertEquals("全切双眼皮,埋线双眼皮", Store.str(Host.server().store().get("doctors", "3"), "DoctorProject"));
    }

    /** The hot page's row that shows the text, as its adapter draws it. */
    private static View hotRow(Activity home, String text) {
        // Index 1 is the hot tab, the one selected by the "热门" click in playHotVideo.
        ListView list = TopLineListTest.list(home, 1).getRefreshableView();
        java.util.List<String> rows = Rows.of(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                // Rows.of leaves out header rows, so the header count is added to get the list
                // position; for example, row 2 with one header is position 3.
                return Host.shownRow(list, list.getHeaderViewsCount() + i);
            }
        }
        // Reached only when no row contains the text, and it fails the test.
        throw new AssertionError("no row shows " + text);
    }

    /** The video screen opened from the hot page's video post, its surface ready as the device's renderer announces it. */
    private static Activity playHotVideo(String url) {
        Activity home = TopLineListTest.openTopLineTab();
        Session.clickText(home.findViewById(R.id.magic_indicator), "热门");
        Host.waitFor("the hot posts", () -> TopLineListTest.posts(home, 1).size() > 0);
        // The tap goes to the player area of the row whose text contains "秋冬换季", the post whose
        // Videourl the tests use.
        Host.tap(hotRow(home, "秋冬换季").findViewById(R.id.rl_img_player));
        Activity video = Host.next(home);
        assertTrue(video instanceof TextureVideoActivity);
        // The screen gets the video address as the "path" extra, and it must equal the post's
        // Videourl.
        assertEquals(url, video.getIntent().getStringExtra("path"));
        TextureView texture = (TextureView) video.findViewById(R.id.texture_video);
        // The test calls the texture's listener itself, with a new SurfaceTexture and a 720x1280
        // size, as a device renderer would once the surface exists.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        return video;
    }

    @Test
    public void aVideoPostPlaysItsVideo() {
        Host.server();
        String url = Store.str(Host.server().store().get("posts", "15"), "Videourl");
        // MediaInfo gives a 30000 ms duration and a 500 ms preparation delay, so preparation is
        // still pending right after the surface callback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 500));
        Activity video = playHotVideo(url);
        View loading = video.findViewById(R.id.pb_video_loading);
        View play = video.findViewById(R.id.iv_video_play);
        // The spinner is still up because the 500 ms preparation has not yet run on the looper.
        assertEquals(View.VISIBLE, loading.getVisibility());
        Session.frames();
        assertEquals(Arrays.asList(View.GONE, View.GONE), Arrays.asList(loading.getVisibility(), play.getVisibility()));

        // Each tap on the frame toggles the play mark: the first shows it, the second hides it.
        Session.tap(video.findViewById(R.id.fl_video));
        assertEquals(View.VISIBLE, play.getVisibility());
        assertTrue(((android.widget.ImageView) play).getDrawable() != null); // the play mark shows
        Session.tap(video.findViewById(R.id.fl_video));
        assertEquals(View.GONE, play.getVisibility());
        Session.tap(video.findViewById(R.id.iv_video_close));
        assertTrue(video.isFinishing());
    }

    @Test
    public void aVideoThatCannotBeReadSaysSo() {
        Host.server();
        String url = Store.str(Host.server().store().get("posts", "15"), "Videourl");
        // addException makes the shadow player throw this IOException when the post's URL is set
        // as its data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new java.io.IOException("no stream"));
        Activity video = playHotVideo(url);
        assertEquals("视频播放失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, video.findViewById(R.id.pb_video_loading).getVisibility());
    }
}
