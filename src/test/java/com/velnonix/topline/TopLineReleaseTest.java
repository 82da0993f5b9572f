/*
 * Robolectric tests for writing a top line post. In the first, author 6 opens the composer from
 * the draggable publish button, sends a text that becomes the first stored post, and sees it first
 * in the list after a pull down. In the second, the composer's empty and too-short checks show
 * their string resources and add no post. touch sends raw down and up events, because the publish
 * button handles touches itself.
 */
package com.velnonix.topline;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.shuo.R;
import com.velnonix.view.DragView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Writing a top line post: an author's publish button, the text checks, the post in the list. */
@RunWith(RobolectricTestRunner.class)
public class TopLineReleaseTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /** The user's tap on a view that takes touches itself (the draggable publish button). */
    static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        // Both events share downTime t and the point (5, 5), and the up comes 50 ms after the
        // down, so the view receives one short tap near its corner.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Session.frames();
    }

    @Test
    public void authorPublishesAPostThatTheListThenShows() {
        Host.server();
        // Logged in while the home screen is up (an author's home tab is another screen).
        Activity home = Host.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.velnonix.forum.TabHostFragmentActivity.class));
        // The login happens after the home screen is open, as the comment above requires.
        Session.login("6");
        Host.tap(home.findViewById(R.id.tv_tab_topline));
        Host.waitFor("the newest posts", () -> TopLineListTest.posts(home, 0).size() > 0);
        List<View> buttons = new ArrayList<View>();
        // Only DragViews that are shown are collected, and the first one is taken as the publish
        // button.
        Session.collect(home.getWindow().getDecorView(), v -> v instanceof DragView && v.isShown(), buttons);
        touch(buttons.get(0));
        Activity release = Host.next(home);
        assertTrue(release instanceof ReleaseTopLineActivity);

        EditText content = (EditText) release.findViewById(R.id.shuo_content);
        content.setText("秋天到了，皮肤干燥起皮怎么办？分享三个补水小技巧。");
        Session.tap(release.findViewById(R.id.tv_right));
        // The composer finishes once the post is sent, so the wait ends on isFinishing.
        Host.waitFor("the post sent", release::isFinishing);
        // The new post is expected as the first "posts" row of the store.
        JsonObject post = Host.server().store().rows("posts").get(0);
        assertEquals("秋天到了，皮肤干燥起皮怎么办？分享三个补水小技巧。", Store.str(post, "DetailContent"));
        assertEquals("6", Store.str(post, "UserId"));

        // The pull down reloads the list, which must then start with the new post as
        // "author|text".
        TopLineListTest.pullDown(TopLineListTest.list(home, 0));
        Host.waitFor("the new post listed", () -> TopLineListTest.posts(home, 0).get(0)
                .startsWith("美妆头条君|秋天到了，皮肤干燥起皮怎么办？分享三个补水小技巧。"));
        // "刚刚" is the time label the row shows for the just-sent post.
        assertTrue(TopLineListTest.posts(home, 0).get(0), TopLineListTest.posts(home, 0).get(0).contains("|刚刚"));
    }

    @Test
    public void textChecksShowTheCodesMessages() {
        Host.server();
        Session.login("6");
        Activity release = Host.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                ReleaseTopLineActivity.class));
        // The post count is taken before the taps, so the end check proves neither refused send
        // stored a row.
        int posts = Host.server().store().rows("posts").size();
        Session.tap(release.findViewById(R.id.tv_right));
        assertEquals(release.getString(R.string.shuo_hint_null), ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.shuo_content)).setText("  太短了  ");
        Session.tap(release.findViewById(R.id.tv_right));
        assertEquals(release.getString(R.string.shuo_hint_litter), ShadowToast.getTextOfLatestToast());
        assertEquals(posts, Host.server().store().rows("posts").size());
    }
}
