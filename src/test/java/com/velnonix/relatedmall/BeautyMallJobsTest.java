/*
 * Robolectric tests that walk the beauty mall from the main screen's mall tab through commodity
 * detail, the cart, order confirmation and the pay screen, against the local ApiServer. beautyMall
 * opens the mall and waits for its grid; grid finds the current tab's grid through the pager;
 * first reads the first commodity of the first category from the store, so the expectations follow
 * the data file. buyNow reaches the order screen without using the cart. Each test checks both the
 * screens and toasts and the Store rows the requests leave behind.
 */
package com.velnonix.relatedmall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;


import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.forum.Forum;
import com.velnonix.forum.TabHostFragmentActivity;
import com.velnonix.mine.LoggedIn;
import com.velnonix.pulltorefreshview.PullToRefreshGridView;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.relatedmall.mall.AMTCommodityDetailActivity;
import com.velnonix.relatedmall.mall.AddShopingCarActivity;
import com.velnonix.relatedmall.mall.AiMeiTaoMallActivity;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Store;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The beauty mall's jobs: its commodity list opened from the mall tab, a commodity's detail,
 * putting it into the cart, and ordering and paying (which the billing stand-in leaves unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class BeautyMallJobsTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();


    /** The beauty mall, opened from its picture in the mall tab's header, its first list loaded. */
    static Activity beautyMall() {
        // The server starts before any screen, so the first tab's requests are answered.
        Host.server();
        // in touch mode the mall tab's list keeps its header in view
        Forum.touchMode();
        Activity tabs = Host.open(new Intent(RuntimeEnvironment.getApplication(), TabHostFragmentActivity.class));
        Host.tap(tabs.findViewById(R.id.tv_tab_mall));
        // The mall tab's list is not in the activity's tree until the tab's fragment has a view,
        // so the lookup below needs this wait.
        Host.waitFor("mall tab", () -> tabs.findViewById(R.id.prl_listview) != null);
        ListView list = ((PullToRefreshListView) tabs.findViewById(R.id.prl_listview)).getRefreshableView();
        // This needs more rows than header plus footer plus one, that is, at least two coupon rows
        // loaded.
        Host.waitFor("coupon list", () -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount() + 1);
        // the picture stands in the list's header, at its top
        Host.shownRow(list, 0);
        Host.tap(tabs.findViewById(R.id.iv_mall_amt));
        Activity mall = Host.next(tabs);
        assertTrue(mall instanceof AiMeiTaoMallActivity);
        // Requiring first()'s name ensures the grid shows the first tab's data and not an earlier
        // empty state.
        Host.waitFor("commodities", () -> grid(mall).getCount() > 1 && Host.texts(mall).contains(first().get("commodity_name").getAsString()));
        return mall;
    }

    /** The first commodity of the first tab's class (美妆), as the server holds it. */
    static JsonObject first() {
        // Category "3" is the first tab's class; the commodity that matches first in store order
        // is the one the tests expect at grid item 0.
        return Host.server().store().first("commodities", "t_category_id", "3");
    }

    /** The list of the tab in view. */
    static GridView grid(Activity mall) {
        ViewPager pager = (ViewPager) mall.findViewById(R.id.mViewPager);
        // The current page's fragment is reached through the adapter's getItem, and then its view,
        // which holds the grid.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        return ((PullToRefreshGridView) page.findViewById(R.id.prl_listview)).getRefreshableView();
    }

    @Test
    public void commodityIntoTheCart() {
        LoggedIn.as("alice");
        ApiServer server = Host.server();
        Activity mall = beautyMall();
        JsonObject commodity = first();
        GridView grid = grid(mall);
        Host.tapItem(grid, 0);
        Activity detail = Host.next(mall);
        assertTrue(detail instanceof AMTCommodityDetailActivity);
        Host.waitFor("commodity detail", () -> Host.texts(detail).contains(Store.str(commodity, "commodity_name")));
        // The data file gives this commodity no sales yet.
        assertTrue(Host.texts(detail).contains("已售 0"));
        assertTrue(Host.texts(detail).contains("眉笔，细芯易上色，自然勾勒眉形。"));
        // its share: the commodity's own share texts and page
        assertEquals("眉笔限时优惠", Host.shared(detail).getShare_Content());
        assertEquals(Store.str(commodity, "shareUrl"), Host.shared(detail).getShare_Url());

        Host.tap(detail.findViewById(R.id.tv_prepaid));
        Activity add = Host.next(detail);
        assertTrue(add instanceof AddShopingCarActivity);
        Host.tap(add.findViewById(R.id.ll_bottom_join));
        // Joining before an attribute is picked must give this toast, with no request.
        assertEquals("请选择 属性", ShadowToast.getTextOfLatestToast());
        GridView property = (GridView) add.findViewById(R.id.property_gridView);
        Host.tapItem(property, 0);
        Host.tap(add.findViewById(R.id.ll_bottom_join));
        // The add screen finishing is what marks the cart line as saved.
        Host.waitFor("added to the cart", () -> add.isFinishing());
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        // Index 0 is read as the new cart line, and userId "1" is the logged-in user.
        JsonObject line = server.store().rows("cart").get(0);
        assertEquals(Store.str(commodity, "id"), Store.str(line, "commodityId"));
        assertEquals("1", Store.str(line, "userId"));
    }

    @Test
    public void orderTheCartAndPayItUnpaid() {
        LoggedIn.as("alice");
        ApiServer server = Host.server();
        Activity mall = beautyMall();
        Host.tap(mall.findViewById(R.id.iv_right));
        Activity cart = Host.next(mall);
        assertTrue(cart instanceof ShoppingCartActivity);
        Host.waitFor("cart", () -> Host.texts(cart).contains("补水面膜") && Host.texts(cart).contains("美容仪"));
        Host.tap(cart.findViewById(R.id.tv_submit));
        // Submitting with no line checked gives this toast and does not leave the cart screen.
        assertEquals("请选择要结算商品", ShadowToast.getTextOfLatestToast());
        Host.tap(cart.findViewById(R.id.cb_cart_all_check));
        // Checking all lines totals the cart's two lines, ￥200.0 in the data file.
        Host.waitFor("total of the cart", () -> Host.texts(cart).contains("合计：￥200.0"));
        Host.tap(cart.findViewById(R.id.tv_submit));
        Activity confirm = Host.next(cart);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        Host.waitFor("default address", () -> Host.texts(confirm).contains("广东广州天河区天河路1号"));
        // the user's vouchers need ￥1000 or more: none is offered for these ￥200
        Host.waitFor("the vouchers", () -> Host.texts(confirm).containsAll(Arrays.asList("无可用优惠卷", "合计：￥200.0")));
        // The count is taken just before submitting, so the +1 counts only this order.
        int orders = server.store().rows("beautyOrders").size();
        Host.tap(confirm.findViewById(R.id.tv_submit));
        Host.waitFor("order placed", () -> Shadows.shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(orders + 1, server.store().rows("beautyOrders").size());
        JsonObject order = server.store().rows("beautyOrders").get(0);
        assertEquals("prepay", Store.str(order, "status"));
        assertEquals("1", Store.str(order, "userId"));
        // Placing the order empties this user's cart rows in the store.
        assertTrue(server.store().where("cart", "userId", "1").isEmpty());

        Activity pay = Host.next(confirm);
        // The pay screen's amount is compared with the amount the server stored on the order.
        Host.waitFor("amount to pay", () -> Host.texts(pay).contains("¥：" + Store.str(order, "amount")));
        Host.tap(pay.findViewById(R.id.tv_order_submit));
        Host.waitFor("pay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed payment leaves the order in prepay.
        assertEquals("prepay", Store.str(order, "status"));

        // giving up the payment leads to the order, waiting for payment within its half hour
        Host.tap(pay.findViewById(R.id.tv_left));
        // Confirming the give-up dialog opens the order's detail, where the order is still waiting
        // for payment and not cancelled.
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
        Activity detail = Host.next(pay);
        Host.waitFor("the order", () -> Host.texts(detail).contains("等待支付"));
        assertFalse(Host.texts(detail).contains("订单已取消"));
    }

    /** Buying at once: the order screen needs an address, and a note of at most 100 characters. */
    @Test
    public void buyingNeedsAnAddressAndAShortNote() {
        // This user has no saved address, so the order screen refuses to submit.
        LoggedIn.as("bob");
        Activity confirm = buyNow();
        Host.tap(confirm.findViewById(R.id.tv_submit));
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());

        LoggedIn.as("alice");
        // buyNow opens a fresh mall from the main screen, now for a user who has a default
        // address.
        Activity confirm2 = buyNow();
        Host.waitFor("default address", () -> Host.texts(confirm2).contains("广东广州天河区天河路1号"));
        StringBuilder note = new StringBuilder();
        // 101 characters is one over the 100-character limit that the note check enforces.
        for (int i = 0; i < 101; i++) {
            note.append('好');
        }
        ((EditText) confirm2.findViewById(R.id.et_describe)).setText(note);
        Host.tap(confirm2.findViewById(R.id.tv_submit));
        assertEquals("亲，备注字数不能超过一百字哦", ShadowToast.getTextOfLatestToast());
    }

    /** From the mall's first commodity: buy now, its attribute chosen, to the order screen. */
    private static Activity buyNow() {
        Activity mall = beautyMall();
        GridView grid = grid(mall);
        Host.tapItem(grid, 0);
        Activity detail = Host.next(mall);
        Host.waitFor("commodity detail", () -> Host.texts(detail).contains(Store.str(first(), "commodity_name")));
        // This is the buy-now button, unlike tv_prepaid, which adds to the cart.
        Host.tap(detail.findViewById(R.id.tv_order));
        Activity add = Host.next(detail);
        GridView property = (GridView) add.findViewById(R.id.property_gridView);
        Host.tapItem(property, 0);
        Host.tap(add.findViewById(R.id.ll_bottom_join));
        // With an attribute chosen, joining leads straight to the order screen instead of back to
        // the cart.
        Activity confirm = Host.next(add);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        return confirm;
    }
}
