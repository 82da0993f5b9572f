/*
 * Opens further mine-area screens with the intents and extras their code reads: the favourites, a
 * user's posts and replies, the orders, the service reviews, the messages and the related-order
 * picker. The lists are checked by their data rows. row finds a row by a substring and throws an
 * AssertionError listing every row when none matches, so some tests call it only to assert
 * presence. tapDelete swipes a row left with synthetic touch events and taps the delete button in
 * the revealed menu. Server-side effects are read back from the ApiServer store, for example
 * through faved.
 */
package com.velnonix.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.entity.Order;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.mall.OrderDetailActivity;
import com.velnonix.message.MessageJobsTest;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.relatedmall.mall.AMTCommodityDetailActivity;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLineForumDetailActivity;
import com.velnonix.webview.WebActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * More "me" jobs: the favourites, a user's posts and replies, the orders and the service reviews.
 * No screen of the first commit opens these screens; each is opened with the intent and extras
 * its own code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class MeMoreJobsTest {
    /**
     * Host.waitsForNetwork supplies the rule that is applied around each test of the class.
     */
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /**
     * Only relations of Type "fav1" are considered. Within those, any row with this UserId and
     * TargetId counts, compared as strings.
     */
    private static boolean faved(ApiServer server, String user, String post) {
        return server.store().where("relations", "Type", "fav1").stream()
                .anyMatch(o -> Store.str(o, "UserId").equals(user) && Store.str(o, "TargetId").equals(post));
    }

    /** The row (data index) of a list one of whose texts holds the text. */
    private static int row(ListView list, String text) {
        // The returned index counts from the first data row: with one header, a match at list
        // position 3 returns 2. Any text of the row that contains the substring matches, and the
        // first such row wins.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            if (Host.row(list, i).stream().anyMatch(t -> t.contains(text))) {
                return i - list.getHeaderViewsCount();
            }
        }
        // When no row matches, every data row's texts are gathered so that the error shows what
        // the list held.
        List<List<String>> all = new ArrayList<List<String>>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            all.add(Host.row(list, i));
        }
        throw new AssertionError("no row with " + text + " in " + all);
    }

    /**
     * Counts data rows only. A count of 5 with one header and one footer gives 3.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Swipes the row to the left, as a finger does, and taps the delete button that its menu shows. */
    private static void tapDelete(ListView list, int row) {
        // The data index is turned back into a list position by adding the header count.
        ViewGroup swipe = (ViewGroup) Host.shownRow(list, list.getHeaderViewsCount() + row);
        // y is the middle of the part of the row that lies inside the list. With top -20, bottom
        // 80 and a list height of 600, y is (0 + 80) / 2 = 40.
        float y = (Math.max(swipe.getTop(), 0) + Math.min(swipe.getBottom(), list.getHeight())) / 2f; // on its shown part
        long at = android.os.SystemClock.uptimeMillis();
        // Five x points run from 10 px short of the right edge to 10 px from the left. They form
        // one down, three moves and one up, 50 ms apart.
        float[] xs = {swipe.getWidth() - 10f, swipe.getWidth() * 0.75f, swipe.getWidth() / 2f, swipe.getWidth() / 4f, 10f};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(at, at + 50 * i, action, xs[i], y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        // The row's second child holds the revealed menu, and its first child is tapped as the
        // delete button.
        Host.tap(((ViewGroup) swipe.getChildAt(1)).getChildAt(0));
    }

    @Test
    public void newFavouritesMixTopLineAndDiaryPostsAndCancelOne() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        // opened with a plain intent: the screen reads only the stored user
        Activity favs = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineNewFavoritsctivity.class));
        String topline = "祛斑激光后的护理，和大家分享一下我的经历。";
        String diary = "双眼皮术后第一天，和大家分享一下我的经历。";
        ListView list = (ListView) favs.findViewById(R.id.prl_listview);
        int h = list.getHeaderViewsCount();
        Host.waitFor("the favourites", () -> rows(list) == 2);
        // The top-line post and the diary post use different item view types in the adapter.
        assertNotEquals(list.getAdapter().getItemViewType(h + row(list, topline)),
                list.getAdapter().getItemViewType(h + row(list, diary)));
        // Each post type opens its own detail screen: TopLineForumDetailActivity for the top-line
        // post and ForumDetailActivity for the diary.
        Host.tapItem(list, h + row(list, topline));
        assertTrue(Host.next(favs) instanceof TopLineForumDetailActivity);
        Host.tapItem(list, h + row(list, diary));
        assertTrue(Host.next(favs) instanceof ForumDetailActivity);

        // Deleting the diary removes user 1's favourite of post "3" and leaves one row. Post "1"
        // stays favourited and moves to row 0.
        tapDelete(list, row(list, diary));
        Host.waitFor("cancelled", () -> !faved(server, "1", "3") && rows(list) == 1);
        assertTrue(faved(server, "1", "1"));
        assertEquals(0, row(list, topline));
    }

    @Test
    public void myPostsAndThePostsIRepliedTo() {
        LoggedIn.as("alice");
        // opened with the extras its own code reads: the user and the title that picks the list
        Activity mine = Host.open(new Intent(RuntimeEnvironment.getApplication(), PostsAndRepliesActivity.class)
                .putExtra("userId", "1").putExtra("title", "我的帖子"));
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.prl_listview)).getRefreshableView();
        // The "我的帖子" title makes the screen list user "1"'s posts, eight rows in all.
        Host.waitFor("my posts", () -> rows(list) == 8);
        Host.tapItem(list, list.getHeaderViewsCount() + row(list, "热玛吉体验"));
        Activity detail = Host.next(mine);
        assertTrue(detail instanceof ForumDetailActivity);
        // The detail screen receives the post's id as the TableInfoId string extra.
        assertEquals("2", detail.getIntent().getStringExtra("TableInfoId"));

        // The "我的回复" title for user "7" lists the posts replied to. Both row calls only assert
        // presence, because row throws when a text is missing.
        Activity replied = Host.open(new Intent(RuntimeEnvironment.getApplication(), PostsAndRepliesActivity.class)
                .putExtra("userId", "7").putExtra("title", "我的回复"));
        ListView repliedList = ((PullToRefreshListView) replied.findViewById(R.id.prl_listview)).getRefreshableView();
        Host.waitFor("the replied posts", () -> rows(repliedList) == 2);
        row(repliedList, "双眼皮术后第一天");
        row(repliedList, "第一次打水光针");
    }

    @Test
    public void myOrdersByStateThenAnOrdersDetail() {
        LoggedIn.as("alice");
        // opened with a plain intent: the screen reads only the stored user
        Activity orders = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineOrderActivity.class));
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.prl_listview)).getRefreshableView();
        Host.waitFor("all orders", () -> rows(list) == 3);
        // Switching to the unused tab filters the same list down to a single order.
        Host.tap(orders.findViewById(R.id.tv_no_consume));
        Host.waitFor("the unused ones", () -> rows(list) == 1);
        assertEquals(0, row(list, "韩式双眼皮特惠"));
        Host.tapItem(list, list.getHeaderViewsCount());
        Activity detail = Host.next(orders);
        assertTrue(detail instanceof OrderDetailActivity);
        // The tapped row hands its Order to the detail screen as a serializable extra, here with
        // id "1".
        assertEquals("1", ((Order) detail.getIntent().getSerializableExtra("Order")).getID());
    }

    @Test
    public void serviceReviewsListTheUsedOrdersAndTakeAReview() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        // opened with a plain intent (as Host.open does, keeping its controller to resume it later):
        // the screen reads only the stored user
        ActivityController<ServiceReviewActivity> screen = Robolectric.buildActivity(ServiceReviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceReviewActivity.class)).setup();
        Activity reviews = screen.get();
        ListView list = (ListView) reviews.findViewById(R.id.common_listview);
        Host.waitFor("the used orders", () -> rows(list) == 1);
        assertEquals(0, row(list, "玻尿酸填充特惠"));
        assertTrue(Host.row(list, 0).contains("上海 · 丽人整形医院"));
        Host.tapItem(list, 0);
        Activity review = Host.next(reviews);
        assertTrue(review instanceof ReviewActivity);
        ((RatingBar) review.findViewById(R.id.review_rb_commentstat)).setRating(5);
        ((EditText) review.findViewById(R.id.review_et_content)).setText("医生很耐心");
        Host.tap(review.findViewById(R.id.review_btn_submit));
        Host.waitFor("reviewed", () -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reviewing sets order "2" to State "5". The comment row carries ProductId "2" and the
        // typed text.
        assertEquals("5", Store.str(server.store().get("orders", "2"), "State"));
        JsonObject comment = server.store().rows("couponComments").get(0);
        assertEquals("2", Store.str(comment, "ProductId"));
        assertEquals("医生很耐心", Store.str(comment, "CommentContent"));
        // back on the list, which reloads on resume: no used order is left to review
        screen.pause().resume();
        Host.waitFor("the emptied list", () -> rows(list) == 0);
    }

    @Test
    public void myMessagesTheCommentsOnMyPostsAndMyNotices() {
        LoggedIn.as("alice");
        // opened with a plain intent: the screen and its two tabs read only the stored user
        Activity messages = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineMessageActivity.class));
        ListView comments = ((PullToRefreshListView) MessageJobsTest.fragmentView(messages, MineCommentFragment.class)
                .findViewById(R.id.prl_listview)).getRefreshableView();
        Host.waitFor("the comments on my posts", () -> rows(comments) == 8);
        // text2 switches to the notices tab, whose fragment view is then looked up.
        Host.tap(messages.findViewById(R.id.text2));
        ListView notices = ((PullToRefreshListView) MessageJobsTest.fragmentView(messages, MinePromptFragment.class)
                .findViewById(R.id.prl_listview)).getRefreshableView();
        // Only ten notices are shown at first, so the test waits for exactly that count.
        Host.waitFor("my notices, a page of them", () -> rows(notices) == 10);
        Host.tapItem(notices, notices.getHeaderViewsCount() + row(notices, "系统通知24"));
        Activity page = Host.next(messages);
        assertTrue(page instanceof WebActivity);
        // The notice opens a WebActivity whose url ends with that notice's page.
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/page/msg/24.html"));
    }

    @Test
    public void favouritesTabsPostsThenCouponsMixedWithCommodities() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        // opened with a plain intent: the screen and its two tabs read only the stored user
        Activity favs = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineFavoritsctivity.class));
        ListView posts = (ListView) MessageJobsTest.fragmentView(favs, MinePostFragment.class).findViewById(R.id.prl_listview);
        Host.waitFor("the favourite posts", () -> rows(posts) == 2);
        row(posts, "祛斑激光后的护理");
        // tv_coupon switches to the coupon tab, whose list mixes coupons and commodities.
        Host.tap(favs.findViewById(R.id.tv_coupon));
        ListView coupons = (ListView) MessageJobsTest.fragmentView(favs, MineCouponFragment.class).findViewById(R.id.prl_listview);
        Host.waitFor("the favourite coupons and commodities", () -> rows(coupons) == 2);
        int h = coupons.getHeaderViewsCount();
        int coupon = row(coupons, "埋线双眼皮特惠");
        int commodity = row(coupons, "身体乳");
        // Coupons and commodities use different item view types. The commodity row shows its sold
        // count.
        assertNotEquals(coupons.getAdapter().getItemViewType(h + coupon), coupons.getAdapter().getItemViewType(h + commodity));
        assertTrue(Host.row(coupons, h + commodity).contains("已售 0"));
        Host.tapItem(coupons, h + commodity);
        Activity detail = Host.next(favs);
        assertTrue(detail instanceof AMTCommodityDetailActivity);
        // The commodity detail receives the id as an int extra, here 12.
        assertEquals(12, detail.getIntent().getIntExtra("CommodityId", 0));

        tapDelete(coupons, coupon);
        // Deleting the coupon leaves one row and no "fav0" relation at all, so the coupon was the
        // only one.
        Host.waitFor("cancelled", () -> rows(coupons) == 1 && server.store().where("relations", "Type", "fav0").isEmpty());
        assertEquals(0, row(coupons, "身体乳"));
    }

    @Test
    public void relatedOrderPickerHandsBackTheChosenOrder() {
        LoggedIn.as("alice");
        // opened with the extra its own code reads: "related_order" lists the orders one may link
        Activity picker = Host.open(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("type", "related_order"));
        ListView list = ((PullToRefreshListView) picker.findViewById(R.id.prl_listview)).getRefreshableView();
        Host.waitFor("the paid orders", () -> rows(list) == 2);
        Host.tapItem(list, list.getHeaderViewsCount() + row(list, "玻尿酸填充特惠"));
        // Picking a row finishes the picker with RESULT_OK. The chosen Order, id "2", comes back
        // under the "result" extra.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        assertEquals("2", ((Order) Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("result")).getID());
    }

    @Test
    public void relatedOrderPickerWithOneOrderStillHandsItBack() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        // with the unused order gone, only the used one may be linked
        server.store().delete("orders", server.store().get("orders", "1"));
        Activity picker = Host.open(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("type", "related_order"));
        ListView list = ((PullToRefreshListView) picker.findViewById(R.id.prl_listview)).getRefreshableView();
        Host.waitFor("the paid order", () -> rows(list) == 1);
        // With a single order the picker does not finish by itself and waits for a tap.
        assertFalse(picker.isFinishing());
        Host.tapItem(list, list.getHeaderViewsCount() + row(list, "玻尿酸填充特惠"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        assertEquals("2", ((Order) Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("result")).getID());
    }

    @Test
    public void anOrderOfTheOrdersTabOpensItsDetail() {
        LoggedIn.as("alice");
        // as the points tasks open it
        Activity orders = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineOrderAndBeautyActivity.class));
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.prl_listview)).getRefreshableView();
        Host.waitFor("all orders", () -> rows(list) == 3);
        // A plain item click on the row opens the order's detail, which shows the same title.
        Host.tapItem(list, list.getHeaderViewsCount() + row(list, "瘦脸针特惠"));
        Activity detail = Host.next(orders);
        assertTrue(detail instanceof OrderDetailActivity);
        assertTrue(Host.texts(detail).contains("瘦脸针特惠"));
    }

    /** A user with no favourites sees the screen's own empty message instead of a list. */
    @Test
    public void noFavouritesShowsTheEmptyMessage() {
        LoggedIn.as("bob");
        Activity favs = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineNewFavoritsctivity.class));
        MessageJobsTest.shows(favs, "您还没有任何收藏~");
        // With no favourites, the list container is GONE and only the empty message shows.
        assertEquals(View.GONE, favs.findViewById(R.id.main_content).getVisibility());
    }
}
