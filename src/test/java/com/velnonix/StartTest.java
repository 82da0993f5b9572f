package com.velnonix;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velnonix.forum.TabHostFragmentActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.UserPrefs;
import com.velnonix.webview.WebShareActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: from the launcher to the home screen, as a device runs the app. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLeadsToTheHomeFeed() {
        Host.server();
        Activity welcome = Host.open(StartApp.launcherIntent());
        assertTrue(welcome instanceof WelcomeActivity);
        // the start ad that the server holds makes the skip button show
        Host.waitFor("the start ad", () -> welcome.findViewById(R.id.tv_skip).getVisibility() == View.VISIBLE);
        Activity home = StartApp.run(welcome, 4000);
        assertTrue(home instanceof TabHostFragmentActivity);
        Host.waitFor("the home feed", () -> Host.texts(home).contains(HOME_POST_TITLE));
    }

    @Test
    public void tappingTheStartAdOpensItsPage() {
        Host.server();
        Activity welcome = Host.open(StartApp.launcherIntent());
        View ad = welcome.findViewById(R.id.welcome_iv);
        Host.waitFor("the start ad", () -> ad.hasOnClickListeners());
        ad.performClick();
        // the seeded start ad is of type 4: a web page, shown by WebShareActivity
        assertEquals(WebShareActivity.class.getName(),
                Shadows.shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aLoggedInUserPassesTheGuideOnTheWayHome() throws Exception {
        Host.server();
        new UserPrefs(RuntimeEnvironment.getApplication()).saveUser(new JSONObject("{\"Data\":[{\"UserId\":\"4\"}]}"));
        Activity guide = StartApp.run(Host.open(StartApp.launcherIntent()), 4000);
        assertTrue(guide instanceof GuideActivity);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_viewpage);
        pages.setCurrentItem(3);
        Host.waitFor("the last page", () -> pages.getCurrentItem() == 3);
        // only the last page's picture leads on
        for (int i = 0; i < pages.getChildCount(); i++) {
            View picture = pages.getChildAt(i).findViewById(R.id.guide_iv);
            if (picture.hasOnClickListeners()) {
                picture.performClick();
            }
        }
        assertEquals(TabHostFragmentActivity.class.getName(),
                Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /** A title of the seeded posts that the home feed shows. */
    static final String HOME_POST_TITLE = "双眼皮术后第30天";
}
