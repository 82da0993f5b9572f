package com.velnonix.onebuy;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.velnonix.Host;
import com.velnonix.circle.Circles;
import com.velnonix.mine.LoggedIn;
import com.velnonix.onebuy.my.ChargeRecordActivity;
import com.velnonix.onebuy.my.MyShareOrderActivity;
import com.velnonix.onebuy.my.PrizeRecordActivity;
import com.velnonix.onebuy.my.ShareCommentActivity;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The record lists of the one-buy shop's "my" tab: the prizes the user won, the user's share
 * orders and the account's charge records, each opened from its row of the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class OneBuyRecordsTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /** The list of the screen that the row opens from the "my" tab, once it holds count rows. */
    private static ListView open(int row, Class<?> screen, int listId, int count) {
        LoggedIn.as("alice");
        Activity shop = OneBuyMyJobsTest.myTab();
        Host.tap(shop.findViewById(row));
        Activity next = Host.next(shop);
        assertTrue(screen.isInstance(next));
        ListView list = ((PullToRefreshListView) next.findViewById(listId)).getRefreshableView();
        Host.waitFor("rows", () -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
        return list;
    }

    @Test
    public void myPrizes() {
        // alice won trades 1001..1003 of the data file
        List<String> rows = Host.rows(open(R.id.rl_prize, PrizeRecordActivity.class, R.id.refresh_list, 3));
        assertTrue(rows.contains("参与期号: 1003"));
        assertTrue(rows.contains("我已参与: 10"));
        assertTrue(rows.contains("幸运号码: 10000004"));
        // 1001 and 1002 with her counts of their records
        assertTrue(rows.containsAll(java.util.Arrays.asList("我已参与: 5", "我已参与: 6")));
        // a b2c prize with no address yet asks for one
        assertTrue(rows.contains("确认地址"));
    }

    /**
     * Sharing a virtual prize not shared yet: the writing screen shows when it was drawn, and the
     * share, written with a photo, is published.
     */
    @Test
    public void shareAPrizeShowsItsDrawTimeThenPublishIt() throws Exception {
        Store store = Host.server().store();
        store.delete("shopShares", store.get("shopShares", "1"));
        ListView list = open(R.id.rl_prize, PrizeRecordActivity.class, R.id.refresh_list, 3);
        int row = list.getHeaderViewsCount();
        while (!Host.row(list, row).contains("参与期号: 1001")) {
            row++;
        }
        View prize = Host.shownRow(list, row);
        Host.tap(prize.findViewById(R.id.tv_share));
        Activity write = Host.next((Activity) prize.getContext());
        assertTrue(write instanceof ShareCommentActivity);
        assertTrue(Host.texts(write).toString(), Host.texts(write).contains("揭晓时间: 2017-10-01 22:00:00"));
        ((EditText) write.findViewById(R.id.shuo_content)).setText("精华液很好用，运气真不错！");
        Host.tapItem((GridView) write.findViewById(R.id.shuo_gridview), 0);
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Circles.pickPhoto(write, "prize.jpg");
        Host.tap(write.findViewById(R.id.tv_send));
        Host.waitFor("the share published", write::isFinishing);
        assertEquals("晒单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("精华液很好用，运气真不错！", Store.str(store.first("shopShares", "tradeNo", "1001"), "shareText"));
    }

    @Test
    public void myShareOrders() {
        List<String> rows = Host.rows(open(R.id.rl_my_published, MyShareOrderActivity.class, R.id.prl_listview, 3));
        assertTrue(rows.contains("获奖商品：精华液"));
        assertTrue(rows.contains("运气真好，中奖啦！第1次晒单"));
    }

    @Test
    public void myChargeRecords() {
        List<String> rows = Host.rows(open(R.id.rl_recharge, ChargeRecordActivity.class, R.id.refresh_list, 5));
        assertTrue(rows.contains("支付宝充值"));
        assertTrue(rows.contains("+¥ 10"));
        assertTrue(rows.contains("-¥ 3"));
    }
}
