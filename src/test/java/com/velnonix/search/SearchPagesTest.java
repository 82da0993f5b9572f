/*
 * Opens the remaining search screens, directly or through the famous doctors screen, and checks
 * their result lists against the test server. listOf unwraps the pull-to-refresh list these
 * screens share, search types a word and sends Enter through SearchJobsTest.enter, and popupList
 * reads the list of the latest popup window used for sorts and provinces. The paging tests pull up
 * for a second page and expect a new sort or province to start over from page one. One test points
 * the index URL at a stopped server so that a pull up fails, and restores the URLs in a finally
 * block.
 */
package com.velnonix.search;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.velnonix.Host;
import com.velnonix.app.AppConfig;
import com.velnonix.doctor.FamousDoctorActivity;
import com.velnonix.doctor.Steps;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.mine.LoggedIn;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.ApiServer;
import server.AppUrls;

import static com.velnonix.search.SearchJobsTest.enter;
import static com.velnonix.search.SearchJobsTest.to;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The other search screens: news authors, news posts, doctors of the news, coupons. */
@RunWith(RobolectricTestRunner.class)
public class SearchPagesTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /**
     * Every screen here shows its results in the same prl_listview, whose inner ListView holds the
     * rows.
     */
    static ListView listOf(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.prl_listview)).getRefreshableView();
    }

    /**
     * Searches with a key event, unlike SearchJobsTest.searchKey, which uses the editor action.
     */
    static void search(Activity screen, String word) {
        EditText box = (EditText) screen.findViewById(R.id.textview_search);
        box.setText(word);
        enter(box);
    }

    /** The famous doctors' search box finds the top line doctors by name, with their bookings and consultations. */
    @Test
    public void searchFamousDoctors() {
        Host.server();
        Activity famous = Host.open(to(FamousDoctorActivity.class));
        // iv_right on the famous doctors screen opens the doctor search.
        Host.tap(famous.findViewById(R.id.iv_right));
        Activity search = Host.next(famous);
        search(search, "医生");
        Host.waitFor("doctors", () -> Steps.anyRow(listOf(search), "张医生说美"));
        // The test subtracts header and footer positions from Steps.rows, leaving exactly one
        // matching doctor.
        assertEquals(1, Steps.rows(listOf(search)).size() - listOf(search).getHeaderViewsCount() - listOf(search).getFooterViewsCount());
        // The doctor's row has to show 15 bookings and 30 consultations.
        assertTrue(Steps.rows(listOf(search)).toString(), Steps.anyRow(listOf(search), "预约 15|咨询 30"));
    }

    /** The news search finds news posts by their words. */
    @Test
    public void searchNewsPosts() {
        Host.server();
        Activity search = Host.open(to(SearchTopLinePostActivity.class));
        search(search, "护肤品");
        Host.waitFor("posts", () -> Steps.anyRow(listOf(search), "秋冬换季，护肤品要怎么换？"));
    }

    /** The news authors' search finds the top line accounts by nickname, with their fans. */
    @Test
    public void searchNewsAuthors() {
        Host.server();
        Activity search = Host.open(to(SearchTopLineActivity.class));
        search(search, "美");
        Host.waitFor("authors", () -> Steps.anyRow(listOf(search), "张医生说美"));
        // The match is checked both ways: one author must be listed with all its texts, and 小美
        // must stay out.
        assertTrue(Steps.rows(listOf(search)).toString(), Steps.anyRow(listOf(search), "美妆头条君|美容资讯作者|+关注|粉丝 0"));
        assertFalse(Steps.rows(listOf(search)).toString(), Steps.anyRow(listOf(search), "小美"));
    }

    /** The mall search lists coupons; a coupon tapped opens its page. */
    @Test
    public void searchCouponsAndOpenOne() {
        Host.server();
        LoggedIn.as("alice");
        Activity search = Host.open(to(SearchMallClassifyActivity.class));
        search(search, "双眼皮");
        ListView lv = listOf(search);
        // The coupons shown are those matching the word, so 水光针特惠 must be absent.
        Host.waitFor("coupons", () -> Steps.anyRow(lv, "韩式双眼皮特惠") && Steps.anyRow(lv, "埋线双眼皮特惠")
                && !Steps.anyRow(lv, "水光针特惠"));
        // Position 1 of the list has to open coupon 5; the started screen is only recorded, not
        // run.
        lv.performItemClick(null, 1, 0);
        Intent next = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), next.getComponent().getClassName());
        // The coupon id is passed as the string extra "ID".
        assertEquals("5", next.getStringExtra("ID"));
    }

    /** After a pull up, a sort or a province chosen starts again from the first page. */
    @Test
    public void aSortOrProvinceAfterAPullUpStartsFromTheFirstPage() {
        Host.server();
        Activity search = Host.open(to(SearchMallClassifyActivity.class));
        search(search, "特惠");
        ListView lv = listOf(search);
        PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.prl_listview);
        Host.waitFor("page 1", () -> Steps.anyRow(lv, "自体脂肪填充特惠"));
        // The pull up fetches page 2, on which 韩式双眼皮特惠 appears.
        Host.pullUp(pull);
        Host.waitFor("page 2", () -> Steps.anyRow(lv, "韩式双眼皮特惠"));
        Host.tap(search.findViewById(R.id.rl_intelligent));
        // The third sort entry (index 2) sorts cheapest first, and the list starts over: 韩式双眼皮特惠
        // is now on page 1 and 光子嫩肤特惠 stays out until the next pull up.
        popupList().performItemClick(null, 2, 0);
        Host.waitFor("cheapest first", () -> Steps.anyRow(lv, "韩式双眼皮特惠") && !Steps.anyRow(lv, "光子嫩肤特惠"));
        Host.pullUp(pull);
        Host.waitFor("page 2", () -> Steps.anyRow(lv, "光子嫩肤特惠"));
        Host.tap(search.findViewById(R.id.rl_areas));
        ListView provinces = popupList();
        // The province is found by its text among the popup's rows; under 北京 only that province's
        // coupons remain.
        provinces.performItemClick(null, Steps.rows(provinces).indexOf("北京"), 0);
        Host.waitFor("beijing", () -> Steps.anyRow(lv, "瘦脸针特惠") && !Steps.anyRow(lv, "韩式双眼皮特惠"));
    }

    /** The soft keyboard's search key (the field's IME action, with no key event) searches the mall. */
    @Test
    public void theKeyboardSearchKeySearchesTheMall() {
        Host.server();
        Activity search = Host.open(to(SearchMallClassifyActivity.class));
        SearchJobsTest.searchKey(search, "双眼皮");
        Host.waitFor("coupons", () -> Steps.anyRow(listOf(search), "韩式双眼皮特惠"));
    }

    /** A pull up that fails is asked again by the next pull up: its page is not skipped. */
    @Test
    public void aFailedPullUpIsAskedAgain() {
        ApiServer server = Host.server();
        Activity search = Host.open(to(SearchMallClassifyActivity.class));
        search(search, "特惠");
        ListView lv = listOf(search);
        PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.prl_listview);
        Host.waitFor("page 1", () -> Steps.anyRow(lv, "自体脂肪填充特惠"));
        // A server started and stopped at once gives a base URL for the pull up's index request to
        // fail against; only the index base URL is changed.
        ApiServer gone = ApiServer.start(0);
        gone.stop();
        AppConfig.indexBaseUrl = gone.baseUrl() + "/index";
        try {
            Host.pullUp(pull);
            // The failing request is awaited before the URLs are restored, so it cannot reach the
            // live server.
            Host.awaitNetwork();
        } finally {
            // The finally block points the URLs back even if the pull up throws, so the next pull
            // up reaches the live server.
            AppUrls.pointAt(server);
        }
        // The failed page adds no rows.
        assertFalse(Steps.anyRow(lv, "韩式双眼皮特惠"));
        Host.pullUp(pull);
        // The second pull up asks for page 2 again and gets it.
        Host.waitFor("page 2", () -> Steps.anyRow(lv, "韩式双眼皮特惠"));
    }

    static ListView popupList() {
        // The sort and province lists live in a popup window, which is reached through the
        // application's shadow, not the activity's views.
        return (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_popdialog);
    }

    /** More coupons of a search word. */
    @Test
    public void moreCouponsOfAWord() {
        Host.server();
        // The word comes in as the "key" extra; the screen searches with it when opened, with no
        // typing.
        Activity more = Host.open(to(SearchCouponMoreActivity.class).putExtra("key", "玻尿酸"));
        Host.waitFor("coupons", () -> Steps.anyRow(listOf(more), "玻尿酸填充特惠"));
    }
}
