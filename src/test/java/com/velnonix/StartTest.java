package com.velnonix;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;

import com.velnonix.forum.TabHostFragmentActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.UserPrefs;
import com.velnonix.webview.WebShareActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: from the launcher to the home screen, as a device runs the app. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    @Test
    public void launcherLeadsToTheHomeFeed() {
        Host.server();
        Activity welcome = Host.open(StartApp.launcherIntent());
        assertTrue(welcome instanceof WelcomeActivity);
        // the start ad that the server holds makes the skip button show
        Host.waitFor("the start ad", () -> welcome.findViewById(R.id.tv_skip).getVisibility() == View.VISIBLE);
        // Gives the app 4000 ms of looper time and opens each activity it starts; the check below
        // passes only if the tab screen is in front by then.
        Activity home = StartApp.run(welcome, 4000);
        assertTrue(home instanceof TabHostFragmentActivity);
        Host.waitFor("the home feed", () -> Host.texts(home).contains(HOME_POST_TITLE));
    }

    @Test
    public void tappingTheStartAdOpensItsPage() {
        Host.server();
        Activity welcome = Host.open(StartApp.launcherIntent());
        View ad = welcome.findViewById(R.id.welcome_iv);
        // Until a listener is attached, a tap would do nothing, so the looper runs until the ad's
        // handling has set one.
        Host.waitFor("the start ad", () -> ad.hasOnClickListeners());
        Host.tap(ad);
        // the seeded start ad is of type 4: a web page, shown by WebShareActivity
        assertEquals(WebShareActivity.class.getName(),
                Shadows.shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Starting the ad page also finishes the welcome screen.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aLoggedInUserPassesTheGuideOnTheWayHome() throws Exception {
        Host.server();
        // With a user whose UserId is "4" saved, the flow goes to the guide instead of home; the
        // same id is the key read back from the store in the last test.
        new UserPrefs(RuntimeEnvironment.getApplication()).saveUser(new JSONObject("{\"Data\":[{\"UserId\":\"4\"}]}"));
        Activity guide = StartApp.run(Host.open(StartApp.launcherIntent()), 4000);
        assertTrue(guide instanceof GuideActivity);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_viewpage);
        pages.setCurrentItem(3);
        // setCurrentItem may scroll over several frames, so the looper runs until the pager
        // reports page 3.
        Host.waitFor("the last page", () -> pages.getCurrentItem() == 3);
        // only the last page's picture leads on
        for (int i = 0; i < pages.getChildCount(); i++) {
            // getChildCount covers only the pages the pager has built, so the loop checks those
            // and taps only a picture that has a listener.
            View picture = pages.getChildAt(i).findViewById(R.id.guide_iv);
            if (picture.hasOnClickListeners()) {
                Host.tap(picture);
            }
        }
        assertEquals(TabHostFragmentActivity.class.getName(),
                Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /** After a first login the app asks for sex, age and favourite labels; saving them leads back. */
    @Test
    public void theTagScreensSaveTheChoiceOnTheServer() throws Exception {
        server.ApiServer api = Host.server();
        new UserPrefs(RuntimeEnvironment.getApplication()).saveUser(new JSONObject("{\"Data\":[{\"UserId\":\"4\"}]}"));
        Activity sexAge = Host.open(new Intent(RuntimeEnvironment.getApplication(), UserTagSexAgaeSelectionActivity.class));
        Host.tap(sexAge.findViewById(R.id.tv_tag_next));
        // With no sex chosen, the next button only shows this toast and the screen stays open.
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        ((RadioButton) sexAge.findViewById(R.id.tv_sex_woman)).setChecked(true);
        GridView ages = (GridView) sexAge.findViewById(R.id.age_gridview);
        // More than two cells must be laid out, because tapItem looks up the child at position 2
        // minus the first visible position.
        Host.waitFor("the ages", () -> ages.getChildCount() > 2);
        Host.tapItem(ages, 2);
        Host.tap(sexAge.findViewById(R.id.tv_tag_next));
        Activity tags = Host.next(sexAge);
        assertTrue(tags instanceof UserTagSelectionActivity);
        GridView labels = (GridView) tags.findViewById(R.id.label_gridview);
        Host.waitFor("the labels from the server", () -> labels.getChildCount() > 1);
        Host.tapItem(labels, 1);
        // The label's id is found by its shown name in the store, so the check does not depend on
        // where the server's list puts it.
        String name = Host.texts(labels.getChildAt(1)).get(0);
        String chosen = api.store().first("labels", "LableName", name).get("LableId").getAsString();
        Host.tap(tags.findViewById(R.id.tv_tag_next));
        Host.waitFor("the save", tags::isFinishing);
        com.google.gson.JsonObject user = api.store().get("users", "4");
        // Checking the woman button gives Sex "2", and the third age cell gives "90后".
        assertEquals("2", user.get("Sex").getAsString());
        assertEquals("90后", user.get("AgeGroup").getAsString());
        assertEquals(chosen, user.get("FavLableIds").getAsString());
    }

    /** A title of the seeded posts that the home feed shows. */
    static final String HOME_POST_TITLE = "双眼皮术后第30天";
}
