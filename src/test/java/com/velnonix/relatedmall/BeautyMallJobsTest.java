package com.velnonix.relatedmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.forum.TabHostFragmentActivity;
import com.velnonix.mine.LoggedIn;
import com.velnonix.pulltorefreshview.PullToRefreshGridView;
import com.velnonix.relatedmall.mall.AMTCommodityDetailActivity;
import com.velnonix.relatedmall.mall.AddShopingCarActivity;
import com.velnonix.relatedmall.mall.AiMeiTaoMallActivity;
import com.velnonix.shuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ApiServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The beauty mall's jobs: its commodity list opened from the mall tab, a commodity's detail,
 * putting it into the cart, and ordering and paying (which the billing stand-in leaves unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class BeautyMallJobsTest {

    /** A tap as a user makes it, a second after the last one (the app ignores faster taps). */
    static void tap(View v) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    /** The beauty mall, opened from its picture in the mall tab's header, its first list loaded. */
    static Activity beautyMall() {
        Host.server();
        Activity tabs = Host.open(new Intent(RuntimeEnvironment.getApplication(), TabHostFragmentActivity.class));
        tabs.findViewById(R.id.tv_tab_mall).performClick();
        Host.waitFor("mall tab", () -> tabs.findViewById(R.id.iv_mall_amt) != null);
        tap(tabs.findViewById(R.id.iv_mall_amt));
        Activity mall = Host.next(tabs);
        assertTrue(mall instanceof AiMeiTaoMallActivity);
        Host.waitFor("commodities", () -> grid(mall).getCount() > 1 && Host.texts(mall).contains(first().get("commodity_name").getAsString()));
        return mall;
    }

    /** The first commodity of the first tab's class (美妆), as the server holds it. */
    static JsonObject first() {
        return Host.server().store().first("commodities", "t_category_id", "3");
    }

    /** The list of the tab in view. */
    static GridView grid(Activity mall) {
        ViewPager pager = (ViewPager) mall.findViewById(R.id.mViewPager);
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
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        Activity detail = Host.next(mall);
        assertTrue(detail instanceof AMTCommodityDetailActivity);
        Host.waitFor("commodity detail", () -> Host.texts(detail).contains(Store.str(commodity, "commodity_name")));

        tap(detail.findViewById(R.id.tv_prepaid));
        Activity add = Host.next(detail);
        assertTrue(add instanceof AddShopingCarActivity);
        tap(add.findViewById(R.id.ll_bottom_join));
        assertEquals("请选择 属性", ShadowToast.getTextOfLatestToast());
        GridView property = (GridView) add.findViewById(R.id.property_gridView);
        property.performItemClick(property.getChildAt(0), 0, 0);
        tap(add.findViewById(R.id.ll_bottom_join));
        Host.waitFor("added to the cart", () -> add.isFinishing());
        JsonObject line = server.store().rows("cart").get(0);
        assertEquals(Store.str(commodity, "id"), Store.str(line, "commodityId"));
        assertEquals("1", Store.str(line, "userId"));
    }
}
