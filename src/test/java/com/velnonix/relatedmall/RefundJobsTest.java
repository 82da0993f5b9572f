package com.velnonix.relatedmall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.mine.LoggedIn;
import com.velnonix.mine.MineOrderAndBeautyActivity;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.relatedmall.entity.MyOrderDetail;
import com.velnonix.shuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The beauty mall's after-sale jobs: asking a refund for an order from its detail (reached from
 * the beauty orders of the mine area), then seeing the request in the refund tab.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundJobsTest {

    /** The beauty-order tab's page of the given status tab (0 all .. 5 refunds), its list loaded. */
    static ListView orderTab(Activity orders, int tab) {
        orders.findViewById(R.id.tv_beauty).performClick();
        ViewPager outer = (ViewPager) orders.findViewById(R.id.vp_hosiptal_doctor);
        View beauty = ((FragmentPagerAdapter) outer.getAdapter()).getItem(1).getView();
        beauty.findViewById(tab).performClick();
        ViewPager pager = (ViewPager) beauty.findViewById(R.id.mViewPager);
        Host.waitFor("tab " + tab, () -> pager.getCurrentItem() == tab);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return ((PullToRefreshListView) page.findViewById(R.id.prl_listview)).getRefreshableView();
    }

    /** The list position of the row of the order (or return) with the given id; -1 while absent. */
    static int rowOf(ListView list, int id) {
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            if (((MyOrderDetail) list.getAdapter().getItem(i)).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /** Picks the first reason of the reason picker that the reason field opens. */
    static void pickReason(Activity apply) {
        Host.tap(apply.findViewById(R.id.tv_RefundWhy));
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) picker.findViewById(android.R.id.content);
        Button ok = (Button) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        ok.performClick();
    }

    @Test
    public void refundAnUnshippedOrderThenSeeItInTheRefundTab() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        Activity orders = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineOrderAndBeautyActivity.class));
        ListView list = orderTab(orders, 2);
        Host.waitFor("unshipped orders", () -> rowOf(list, 3) >= 0);
        Host.tapItem(list, rowOf(list, 3));
        Activity detail = Host.next(orders);
        assertTrue(detail instanceof BeautyOrderDetailActivity);
        Host.waitFor("order detail", () -> Host.texts(detail).contains("退款/售后"));
        Host.tap(detail.findViewById(R.id.tv_right));
        Activity choose = Host.next(detail);
        assertTrue(choose instanceof RefundServiceActivity);
        Host.tap(choose.findViewById(R.id.tv_submit));
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        Host.tap(choose.findViewById(R.id.cb_cart_all_check));
        Host.tap(choose.findViewById(R.id.tv_submit));
        Activity apply = Host.next(choose);
        assertTrue(apply instanceof ApplyRefundAndServiceActivity);
        assertTrue(Host.texts(apply).contains("70.0元"));
        Host.tap(apply.findViewById(R.id.tv_submit));
        assertEquals("请选择申请售后原因", ShadowToast.getTextOfLatestToast());
        pickReason(apply);
        Host.tap(apply.findViewById(R.id.tv_submit));
        Host.waitFor("refund asked", () -> apply.isFinishing());
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        JsonObject reject = server.store().rows("rejects").get(0);
        assertEquals("3", Store.str(reject, "order_id"));
        assertEquals("0", Store.str(reject, "return_type"));
        assertEquals("70.0", Store.str(reject, "actualamount"));
        assertEquals("不想要了", Store.str(reject, "serviceexplain"));
        assertEquals("1", Store.str(server.store().get("beautyOrders", "3"), "IsReject"));

        ListView refunds = orderTab(orders, 5);
        Host.waitFor("refund tab", () -> rowOf(refunds, Integer.parseInt(Store.str(reject, "id"))) >= 0);
        Host.tapItem(refunds, rowOf(refunds, Integer.parseInt(Store.str(reject, "id"))));
        Activity refund = Host.next(orders);
        assertTrue(refund instanceof RefundAndServiceDetailActivity);
        Host.waitFor("refund detail", () -> Host.texts(refund).contains("退款申请中，请耐心等待"));
        assertTrue(Host.texts(refund).contains("仅退款"));
        assertTrue(Host.texts(refund).contains("￥70.0"));
    }
}
