package com.velnonix.onebuy;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.velnonix.Host;
import com.velnonix.forum.TabHostFragmentActivity;
import com.velnonix.mine.LoggedIn;
import com.velnonix.message.MessageJobsTest;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.onebuy.view.NumEditText;
import com.velnonix.onebuy.hometab.IndexBuyFragment;
import com.velnonix.onebuy.hometab.OneBuyTabHostActivity;
import com.velnonix.onebuy.hometab.ShareOrderFragment;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The one-buy shop's jobs: its list of open trades, a trade's detail, joining a trade and paying. */
@RunWith(RobolectricTestRunner.class)
public class OneBuyJobsTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /** The shop as a user opens it: the home screen's first banner, the data file's one-buy ad. */
    static Activity fromHome() {
        Host.server();
        Activity home = Host.open(new Intent(RuntimeEnvironment.getApplication(), TabHostFragmentActivity.class));
        ViewGroup banner = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_vp)).getChildAt(0);
        Host.waitFor("the banners", () -> banner.getChildCount() > 0);
        Host.tap(banner.getChildAt(0));
        Activity shop = Host.next(home);
        assertTrue(shop instanceof OneBuyTabHostActivity);
        return shop;
    }

    /** The shop from the home screen, its list of open trades loaded. */
    static Activity shop() {
        Activity shop = fromHome();
        Host.waitFor("trade list", () -> list(shop).getCount() > list(shop).getHeaderViewsCount() + 2);
        return shop;
    }

    static ListView list(Activity shop) {
        return ((PullToRefreshListView) shop.findViewById(R.id.prl_listview)).getRefreshableView();
    }

    /** Trade 1012 (口红套装), the shop list's first open trade, opened from the list. */
    static Activity lipstickTrade() {
        Activity shop = shop();
        ListView list = list(shop);
        list.setSelection(2);
        Host.waitFor("first trade in view", () -> Host.texts(shop).contains("口红套装"));
        Host.tapItem(list, 2);
        Activity detail = Host.next(shop);
        assertTrue(detail instanceof TradeDetailActivity);
        Host.waitFor("trade detail", () -> Host.texts(detail).contains("口红套装"));
        return detail;
    }

    @Test
    public void joinATradeAndPayItByEachTypeUnpaid() {
        LoggedIn.as("alice");
        ApiServer server = Host.server();
        Activity detail = lipstickTrade();
        Host.tap(detail.findViewById(R.id.ll_bottom_join));
        Host.waitFor("shop sign-in", () -> Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        Activity choose = Host.next(detail);
        assertTrue(choose instanceof ChoiceNumToBuyActivity);
        // the quick picks 5, 10, 20: each a cell a finger taps on its own
        ViewGroup picks = (ViewGroup) choose.findViewById(R.id.horizon_listview);
        Host.waitFor("quick picks", () -> picks.getChildCount() == 3);
        assertTrue(picks.getChildAt(0).getWidth() >= 48 && picks.getChildAt(2).getRight() <= picks.getWidth());
        ((NumEditText) choose.findViewById(R.id.net_product_count)).setNum(10);
        assertEquals("￥10", ((android.widget.TextView) choose.findViewById(R.id.tv_pay_price)).getText().toString());
        int orders = server.store().rows("shopOrders").size();
        Host.tap(choose.findViewById(R.id.ll_bottom_join));
        Host.waitFor("order placed", () -> Shadows.shadowOf(choose).peekNextStartedActivity() != null);
        assertEquals(orders + 1, server.store().rows("shopOrders").size());
        JsonObject order = server.store().rows("shopOrders").get(0);
        assertEquals("1012", Store.str(order, "tradeNo"));
        assertEquals("10", Store.str(order, "count"));
        assertEquals("0", Store.str(order, "status"));

        Activity pay = Host.next(choose);
        assertTrue(pay instanceof OneBuyPaySubmitActivity);
        Host.waitFor("balance and pay types", () -> Host.texts(pay).contains("账户余额：5元") && Host.texts(pay).contains("支付宝"));
        assertTrue(Host.texts(pay).contains("￥:10"));
        assertTrue(Host.texts(pay).contains("口红套装"));
        Host.tap(pay.findViewById(R.id.ll_order_submit));
        Host.waitFor("pay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // with WeChat on the phone, by WeChat it reaches WeChat's pay request; by Baidu, its wallet
        OneBuyMyJobsTest.weChatInstalled();
        ListView types = (ListView) pay.findViewById(R.id.lv_radiobutton);
        Host.waitFor("pay types", () -> Host.rows(types).contains("百度钱包"));
        Host.tapItem(types, 1);
        Host.tap(pay.findViewById(R.id.ll_order_submit));
        Host.waitFor("WeChat's answer", () -> "无法调起微信支付".equals(ShadowToast.getTextOfLatestToast()));
        Host.tapItem(types, 2);
        Host.tap(pay.findViewById(R.id.ll_order_submit));
        Host.waitFor("the wallet's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", Store.str(order, "status"));
    }

    /** A user who joined a trade sees the count; a closed trade shows its winner's. */
    @Test
    public void myCountInATradeAndTheWinnersInAClosedOne() {
        LoggedIn.as("alice");
        OneBuyMyJobsTest.myTab();
        Activity joined = lipstickTrade();
        Host.waitFor("my count", () -> Host.texts(joined).contains("已参与 3 人次"));
        Activity closed = Host.open(new Intent(RuntimeEnvironment.getApplication(), TradeDetailActivity.class)
                .putExtra("tradeNo", "1003"));
        Host.waitFor("the winner's count", () -> Host.texts(closed).contains("本期参与 10 人次"));
        // with the winner's block, not the on-sale one
        assertTrue(closed.findViewById(R.id.tv_lucky_number).isShown());
        assertFalse(closed.findViewById(R.id.tv_surplus_count).isShown());
        // its 新一期正在火爆进行中，立即前往 opens the commodity's round on sale
        Host.tap(closed.findViewById(R.id.ll_bottom_join));
        Host.waitFor("the new round", () -> Shadows.shadowOf(closed).peekNextStartedActivity() != null);
        assertEquals("1009", Shadows.shadowOf(closed).getNextStartedActivity().getStringExtra("tradeNo"));
    }

    /** A share of the 晒单 tab: its two pictures, a screen wide each, and under them its words, which the page scrolls to. */
    @Test
    public void aSharesPicturesAndWordsShow() {
        Activity shop = fromHome();
        Host.tap(shop.findViewById(R.id.ll_tab_share));
        ListView shares = ((PullToRefreshListView) MessageJobsTest.fragmentView(shop, ShareOrderFragment.class)
                .findViewById(R.id.prl_listview)).getRefreshableView();
        Host.waitFor("the shares", () -> Host.rows(shares).contains("运气真好，中奖啦！第3次晒单"));
        Host.tapItem(shares, 1);
        Activity share = Host.next(shop);
        ViewGroup pictures = (ViewGroup) share.findViewById(R.id.postQuestion_linear_img);
        Host.waitFor("the pictures", () -> pictures.getChildCount() == 2 && pictures.getChildAt(1).getHeight() > 300);
        TextView words = (TextView) share.findViewById(R.id.postQuestion_tv_detailContent);
        assertEquals("运气真好，中奖啦！第3次晒单", words.getText().toString().trim());
        Host.tap(words); // reached as a finger reaches it, the page scrolled to it
        assertTrue(words.getHeight() >= words.getLineHeight());
    }

    /** The shop turned with the phone: its home tab shows once, not a new one over the one kept. */
    @Test
    public void theShopTurnedShowsOneHomeTab() {
        Host.server();
        ActivityController<OneBuyTabHostActivity> shop = Robolectric.buildActivity(OneBuyTabHostActivity.class).setup();
        shop.recreate();
        Host.waitFor("the home tab", () -> list(shop.get()).getCount() > list(shop.get()).getHeaderViewsCount() + 2);
        int shown = 0;
        for (android.support.v4.app.Fragment f : shop.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexBuyFragment && !f.isHidden()) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    @Test
    public void joiningNeedsTheAppLogin() {
        Host.server();
        Activity detail = lipstickTrade();
        Host.tap(detail.findViewById(R.id.ll_bottom_join));
        assertEquals(LoginSelectActivity.class.getName(),
                Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

}
