package com.velnonix.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velnonix.Host;
import com.velnonix.entity.Order;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.mall.OrderDetailActivity;
import com.velnonix.message.MessageJobsTest;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLineForumDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * More "me" jobs: the favourites, a user's posts and replies, the orders and the service reviews.
 * No screen of the first commit opens these screens; each is opened with the intent and extras
 * its own code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class MeMoreJobsTest {

    private static boolean faved(ApiServer server, String user, String post) {
        return server.store().where("relations", "Type", "fav1").stream()
                .anyMatch(o -> Store.str(o, "UserId").equals(user) && Store.str(o, "TargetId").equals(post));
    }

    /** The row (data index) of a list one of whose texts holds the text. */
    private static int row(ListView list, String text) {
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            if (MessageJobsTest.rowTexts(list, i).stream().anyMatch(t -> t.contains(text))) {
                return i - list.getHeaderViewsCount();
            }
        }
        List<List<String>> all = new ArrayList<List<String>>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            all.add(MessageJobsTest.rowTexts(list, i));
        }
        throw new AssertionError("no row with " + text + " in " + all);
    }

    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the delete button that a row's swipe menu shows. */
    private static void tapDelete(ListView list, int row) {
        ViewGroup swipe = (ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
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
        assertNotEquals(list.getAdapter().getItemViewType(h + row(list, topline)),
                list.getAdapter().getItemViewType(h + row(list, diary)));
        Host.tapItem(list, h + row(list, topline));
        assertTrue(Host.next(favs) instanceof TopLineForumDetailActivity);
        Host.tapItem(list, h + row(list, diary));
        assertTrue(Host.next(favs) instanceof ForumDetailActivity);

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
        Host.waitFor("my posts", () -> rows(list) == 8);
        Host.tapItem(list, list.getHeaderViewsCount() + row(list, "热玛吉体验"));
        Activity detail = Host.next(mine);
        assertTrue(detail instanceof ForumDetailActivity);
        assertEquals("2", detail.getIntent().getStringExtra("TableInfoId"));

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
        Host.tap(orders.findViewById(R.id.tv_no_consume));
        Host.waitFor("the unused ones", () -> rows(list) == 1);
        assertEquals(0, row(list, "韩式双眼皮特惠"));
        Host.tapItem(list, list.getHeaderViewsCount());
        Activity detail = Host.next(orders);
        assertTrue(detail instanceof OrderDetailActivity);
        assertEquals("1", ((Order) detail.getIntent().getSerializableExtra("Order")).getID());
    }
}
