package com.velnonix.topline;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.forum.TabHostFragmentActivity;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home screen's top line tab: its pages list the server's posts, page on, and the follow
 * page lists the posts of the authors the user follows.
 */
@RunWith(RobolectricTestRunner.class)
public class TopLineListTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /** The home screen with its top line tab tapped, its first page loaded. */
    static Activity openTopLineTab() {
        Activity home = Host.open(new Intent(RuntimeEnvironment.getApplication(), TabHostFragmentActivity.class));
        Host.tap(home.findViewById(R.id.tv_tab_topline));
        Host.waitFor("the newest posts", () -> posts(home, 0).size() > 0);
        return home;
    }

    /** The texts of each row of the top line page's list (0 newest, 1 hot, 2 followed), joined. */
    static List<String> posts(Activity home, int page) {
        return Rows.of(list(home, page).getRefreshableView());
    }

    /** The pull-to-refresh list of the top line page (0 newest, 1 hot, 2 followed). */
    static PullToRefreshListView list(Activity home, int page) {
        List<View> pagers = new ArrayList<View>();
        Session.collect(home.getWindow().getDecorView(), v -> v instanceof ViewPager
                && ((ViewPager) v).getAdapter() instanceof TopLineFragmentAdapter, pagers);
        TopLineFragmentAdapter adapter = (TopLineFragmentAdapter) ((ViewPager) pagers.get(0)).getAdapter();
        return (PullToRefreshListView) adapter.getItem(page).getView().findViewById(R.id.prl_listview);
    }

    /** The top line posts (PostType 6) of the server, newest first. */
    static List<JsonObject> topLinePosts() {
        return Host.server().store().where("posts", "PostType", "6");
    }

    /** The user's drag up at the end of the list, which loads the next page. */
    static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        int last = list.getCount() - 1 - list.getFooterViewsCount();
        scrollTo(list, last);
        Host.waitFor("the end of the list", () -> list.getLastVisiblePosition() >= last);
        drag(pull, -40);
    }

    /** The list scrolled to show the position, as the user's swipes do. */
    private static void scrollTo(ListView list, int position) {
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** The user's drag down at the top of the list, which reloads it. */
    static void pullDown(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        for (int i = 0; i < 50 && list.getChildCount() > 0 && (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0); i++) {
            list.scrollListBy(-list.getHeight() / 2);
        }
        drag(pull, 40);
    }

    private static void drag(View v, int step) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = step < 0 ? v.getHeight() - 10 : 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
    }

    @Test
    public void newestPageListsPostsAndPagesOn() {
        Host.server();
        Activity home = openTopLineTab();
        List<JsonObject> stored = topLinePosts();
        List<String> first = posts(home, 0);
        assertEquals(10, first.size());
        assertTrue(first.get(0), first.get(0).contains(Store.str(stored.get(0), "DetailContent")));
        assertTrue(Host.texts(home).contains(Store.str(stored.get(0), "DetailContent")));

        pullUp(list(home, 0));
        Host.waitFor("the second page", () -> posts(home, 0).size() > 10);
        List<String> all = posts(home, 0);
        assertEquals(stored.size(), all.size());
        assertTrue(all.get(all.size() - 1), all.get(all.size() - 1).startsWith("美妆头条君|+ 关注|双眼皮术后消肿的时间表。"));
    }

    @Test
    public void hotAndFollowedPagesFollowTheServer() {
        Host.server();
        Session.login("1");
        Activity home = openTopLineTab();
        View titles = home.findViewById(R.id.magic_indicator);
        Session.clickText(titles, "热门");
        Host.waitFor("the hot posts", () -> posts(home, 1).size() > 0);
        assertTrue(posts(home, 1).get(0), posts(home, 1).get(0).contains("秋冬换季，护肤品要怎么换？"));

        Session.clickText(titles, "关注");
        Host.waitFor("the followed authors' posts", () -> posts(home, 2).size() > 0);
        List<String> followed = new ArrayList<String>();
        for (JsonObject r : Host.server().store().where("relations", "Type", "attention1")) {
            if (Store.str(r, "UserId").equals("1")) {
                followed.add(Store.str(r, "TargetId"));
            }
        }
        int theirs = 0;
        for (JsonObject p : topLinePosts()) {
            theirs += followed.contains(Store.str(p, "UserId")) ? 1 : 0;
        }
        for (String row : posts(home, 2)) {
            assertTrue(row, row.startsWith("王医生|已关注"));
        }
        assertEquals(theirs, posts(home, 2).size());
    }
}
