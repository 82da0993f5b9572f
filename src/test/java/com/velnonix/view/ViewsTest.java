package com.velnonix.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.circle.plasticActivities.AskPlasticDetailActivityNew;
import com.velnonix.doctor.DoctorMoreActivity;
import com.velnonix.onebuy.adapter.PublishedAdapter;
import com.velnonix.onebuy.bean.Trade;
import com.velnonix.onebuy.event.PublishedInterface;
import com.velnonix.onebuy.view.countdownview.CountdownView;
import com.velnonix.pullandsidesliplistview.SwipeMenu;
import com.velnonix.pullandsidesliplistview.SwipeMenuCreator;
import com.velnonix.pullandsidesliplistview.SwipeMenuItem;
import com.velnonix.pullandsidesliplistview.SwipeMenuListView;
import com.velnonix.pulltorefreshview.DummyFootListView;
import com.velnonix.pulltorefreshview.LoadingLayout;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.DateUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.view.htmltextview.HtmlTextView;
import com.velnonix.webview.WebNewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the custom views that the screens' jobs rest on: a pull calls the refresh listener
 * once and the view closes again when the screen completes it; the tab strip follows its pager and
 * a tab tap moves the pager; a swipe menu's tap reaches the listener with the row's position; a
 * countdown reaches zero and says so; a post text's link to the forum site that names no post
 * opens as a web page.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    private static long downTime;

    /** One touch event on the view, then 20 ms of the main looper, as a finger would move. */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        idle(20);
    }

    /** A finger drawn from one height to another in steps, then lifted. */
    private static void drag(View v, float x, float fromY, float toY) {
        touch(v, MotionEvent.ACTION_DOWN, x, fromY);
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            touch(v, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / steps);
        }
        touch(v, MotionEvent.ACTION_UP, x, toY);
    }

    private static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> items(int n) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            out.add("item" + i);
        }
        return out;
    }

    /**
     * The hospital's doctor list (opened with the extra the hospital screen puts): pulling down
     * reloads it from the server and the header closes; pulling up at its end, with no more pages,
     * calls the listener once (one "no more data" toast) and the footer closes.
     */
    @Test
    public void pullRefreshesOnceAndCompletes() {
        ApiServer server = Host.server();
        Activity screen = Host.open(new Intent(RuntimeEnvironment.getApplication(), DoctorMoreActivity.class)
                .putExtra("hospitalId", "1"));
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.prl_listview);
        final ListView list = pull.getRefreshableView();
        final int doctors = server.store().where("doctors", "HospitalId", "1").size();
        Host.waitFor("the doctors", () -> list.getAdapter().getCount() - 2 == doctors);

        JsonObject added = new JsonObject();
        added.addProperty("DoctorName", "新医生");
        added.addProperty("HospitalId", "1");
        server.store().insert("doctors", added);
        try {
            LoadingLayout header = (LoadingLayout) list.getAdapter().getView(0, null, list);
            float x = pull.getWidth() / 2f;
            drag(pull, x, 10, pull.getHeight() * 0.8f);
            Host.waitFor("the reloaded list", () -> list.getAdapter().getCount() - 2 == doctors + 1);
            idle(1000);
            assertEquals(0, header.getVisibleHeight());
            assertTrue(Host.texts(screen).contains("新医生"));

            // Pulled up until its end is reached: one pull that reaches it calls the listener once.
            int toasts = ShadowToast.shownToastCount();
            for (int i = 0; i < 4 && ShadowToast.shownToastCount() == toasts; i++) {
                drag(pull, x, pull.getHeight() * 0.8f, 10);
                idle(1000);
            }
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(screen.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
            LoadingLayout footer = (LoadingLayout) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
            assertEquals(0, footer.getVisibleHeight());
        } finally {
            server.store().delete("doctors", added);
        }
    }

    /**
     * The circle feed's list, as that screen calls it: scrolling to the end calls the load-more
     * listener once; scrolling away and back while it loads does not; after onLoadFinish it does.
     */
    @Test
    public void dummyFootLoadsMoreOnce() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final DummyFootListView list = new DummyFootListView(host, null);
        host.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, items(30)));
        final int[] loads = {0};
        list.setOnLoadMoreDataListener(new DummyFootListView.OnLoadMoreDataListener() {
            @Override
            public void onLoadingMore() {
                loads[0]++;
            }
        });
        idle(100);
        toTheEnd(list);
        assertEquals(1, loads[0]);
        drag(list, list.getWidth() / 2f, 10, list.getHeight() * 0.9f);
        idle(3000);
        toTheEnd(list);
        assertEquals(1, loads[0]);
        list.onLoadFinish();
        drag(list, list.getWidth() / 2f, 10, list.getHeight() * 0.9f);
        idle(3000);
        toTheEnd(list);
        assertEquals(2, loads[0]);
    }

    /** Scrolls a list up by finger until its last row shows. */
    private static void toTheEnd(ListView list) {
        for (int i = 0; i < 6 && list.getLastVisiblePosition() < list.getCount() - 2; i++) {
            drag(list, list.getWidth() / 2f, list.getHeight() * 0.9f, 10);
            idle(3000);
        }
        assertTrue(list.getLastVisiblePosition() >= list.getCount() - 2);
    }

    /**
     * An activity's detail (opened as the home screen opens it): its tab strip shows the pager's
     * titles, highlights the page the pager moves to, and a tab tap moves the pager to that tab's
     * page (the screen's own tab listener only loads that tab's list).
     */
    @Test
    public void tabStripFollowsThePager() {
        Host.server();
        Activity screen = Host.open(new Intent(RuntimeEnvironment.getApplication(), AskPlasticDetailActivityNew.class)
                .putExtra("adId", "2").putExtra("typeJump", "1"));
        PagerSlidingTabStrip strip = (PagerSlidingTabStrip) screen.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp);
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        assertEquals("最新参与", ((TextView) tabs.getChildAt(1)).getText().toString());
        int selected = screen.getResources().getColor(R.color.color_ff507f);
        assertEquals(selected, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());

        pager.setCurrentItem(2);
        idle(1000);
        assertEquals(selected, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
        assertNotEquals(selected, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());

        Host.tap(tabs.getChildAt(1));
        idle(1000);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertNotEquals(selected, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
    }

    /**
     * The shopping cart's list, with that screen's menu and settings: a row slid left shows its delete
     * button, whose tap reaches the listener with the row's place in the data and the button's
     * index; the menu then closes, as the listener returns false.
     */
    @Test
    public void swipeMenuTapReachesTheListener() {
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView list = new SwipeMenuListView(host, null);
        host.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(false);
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(host);
                deleteItem.setBackground(R.color.color_f4f4f4);
                deleteItem.setWidth(DensityUtil.dip2px(host, 85f));
                deleteItem.setIcon(R.drawable.icon_relate_delete);
                menu.addMenuItem(deleteItem);
            }
        });
        final List<int[]> taps = new ArrayList<int[]>();
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                taps.add(new int[] {position, index});
                return false;
            }
        });
        list.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, items(3)));
        idle(100);
        View row = list.getChildAt(2); // the refresh header, then item0, item1
        assertEquals("item1", ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
        float y = (row.getTop() + row.getBottom()) / 2f;
        int menuWidth = DensityUtil.dip2px(host, 85f);
        touch(list, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y);
        for (int i = 1; i <= 5; i++) {
            touch(list, MotionEvent.ACTION_MOVE, row.getWidth() - 10 - menuWidth * 1.5f * i / 5, y);
        }
        touch(list, MotionEvent.ACTION_UP, row.getWidth() - 10 - menuWidth * 1.5f, y);
        idle(1000);
        assertEquals(menuWidth, row.getScrollX());

        touch(list, MotionEvent.ACTION_DOWN, row.getWidth() - menuWidth / 2f, y);
        touch(list, MotionEvent.ACTION_UP, row.getWidth() - menuWidth / 2f, y);
        idle(1000);
        assertEquals(1, taps.size());
        assertEquals(1, taps.get(0)[0]);
        assertEquals(0, taps.get(0)[1]);
        assertEquals(0, row.getScrollX());
    }

    /**
     * A draw on the published list (its adapter and row layout): the countdown runs from the
     * trade's time to its close, then shows zero, gives way to the waiting text and tells the
     * screen once.
     */
    @Test
    public void countdownReachesZero() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Trade trade = new Trade();
        trade.setStatus("calculate");
        trade.setCommName("玻尿酸");
        trade.setTradeNo("1012");
        trade.setCloseTime("2017-10-12 10:00");
        trade.setCurTime(DateUtil.toMillis("2017-10-12 10:00") - 1500);
        PublishedAdapter adapter = new PublishedAdapter(host, Collections.singletonList(trade));
        final int[] ends = {0};
        adapter.setPublishedInterface(new PublishedInterface() {
            @Override
            public void onCutDownEnd() {
                ends[0]++;
            }
        });
        ListView list = new ListView(host);
        host.setContentView(list);
        list.setAdapter(adapter);
        idle(10);
        CountdownView countdown = (CountdownView) list.getChildAt(0).findViewById(R.id.tv_time_now);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertTrue(countdown.getText().toString().startsWith("00:01:"));

        idle(1000);
        assertEquals(0, ends[0]);
        assertTrue(countdown.getText().toString().startsWith("00:00:"));
        idle(1000);
        assertEquals(1, ends[0]);
        assertEquals("00:00:00", countdown.getText().toString());
        assertEquals(View.GONE, countdown.getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.time_wait).getVisibility());
        assertTrue(Host.texts(list).contains("正在计算，请稍后..."));
        assertFalse(countdown.isShown());
    }

    /**
     * A post's text (HtmlTextView, set as the post screens set it): a tap on a link to the forum
     * site too short to name a post opens that address as a web page.
     */
    @Test
    public void aShortForumLinkOpensAsAWebPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HtmlTextView text = new HtmlTextView(host);
        host.setContentView(text);
        String link = "http://quan.medportal.example/circle";
        text.setHtmlFromString("<a href=\"" + link + "\">圈子</a>", false);
        idle(100);
        touch(text, MotionEvent.ACTION_DOWN, 5, 5);
        touch(text, MotionEvent.ACTION_UP, 5, 5);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("url"));
    }
}
