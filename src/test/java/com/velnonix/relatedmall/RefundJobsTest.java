/*
 * Drives the beauty orders of the mine area to exercise refund and return requests against the
 * test server's store. Helpers open a status tab inside the nested pagers, find an order row by id
 * and confirm the reason picker. applyForShippedOrder and askReturnOfShippedOrder chain these to
 * reach the refund form for order 2 and to submit a goods return. Tests check the form's
 * validation toasts, the first row written to the store's rejects table and the refund detail
 * screen. They edit that row directly wherever the seller acts. Each test logs in as alice and
 * opens MineOrderAndBeautyActivity by intent.
 */
package com.velnonix.relatedmall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.mine.LoggedIn;
import com.velnonix.mine.MineOrderAndBeautyActivity;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.relatedmall.entity.MyOrderDetail;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The beauty mall's after-sale jobs: asking a refund for an order from its detail (reached from
 * the beauty orders of the mine area), then seeing the request in the refund tab; returning the
 * goods of a shipped order with their waybill; cancelling a request.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundJobsTest {
    /**
     * Every test here runs inside the rule that Host.waitsForNetwork gives.
     */
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /** The beauty-order tab's page of the given status tab (0 all .. 5 refunds), its list loaded. */
    static ListView orderTab(Activity orders, int tab) {
        // tv_beauty switches the outer pager to the beauty side; item 1 of its adapter is the
        // beauty fragment, whose view holds the status tabs and the inner pager.
        Host.tap(orders.findViewById(R.id.tv_beauty));
        ViewPager outer = (ViewPager) orders.findViewById(R.id.vp_hosiptal_doctor);
        View beauty = ((FragmentPagerAdapter) outer.getAdapter()).getItem(1).getView();
        // The tab number is looked up as a view id in the beauty fragment's view and then awaited
        // as the inner pager's current page.
        Host.tap(beauty.findViewById(tab));
        ViewPager pager = (ViewPager) beauty.findViewById(R.id.mViewPager);
        // The page's fragment view is only read after the pager has settled on that tab; until
        // then the previous tab's list could be returned.
        Host.waitFor("tab " + tab, () -> pager.getCurrentItem() == tab);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        // The inner ListView is returned, so its positions include header rows; rowOf accounts for
        // this.
        return ((PullToRefreshListView) page.findViewById(R.id.prl_listview)).getRefreshableView();
    }

    /** The list position of the row of the order (or return) with the given id; -1 while absent. */
    static int rowOf(ListView list, int id) {
        // Only adapter positions between the headers and the footers are scanned, because only
        // those items cast to MyOrderDetail. With one header, five orders and one footer, getCount
        // is 7 and i runs from 1 to 5.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            // The first row whose id matches wins; its list position, headers counted, is what
            // Host.tapItem expects.
            if (((MyOrderDetail) list.getAdapter().getItem(i)).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /** Picks the first reason of the reason picker that the reason field opens. */
    static void pickReason(Activity apply) {
        Host.tap(apply.findViewById(R.id.tv_RefundWhy));
        // The reason field's tap opens the picker as the most recent dialog, so it is taken from
        // ShadowDialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) picker.findViewById(android.R.id.content);
        // The confirm button is reached by position, the first child of the content's first child;
        // confirming without scrolling takes the first reason, which the refund test expects to be
        // 不想要了.
        Button ok = (Button) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        Host.tap(ok);
    }

    @Test
    public void refundAnUnshippedOrderThenSeeItInTheRefundTab() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        Activity orders = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineOrderAndBeautyActivity.class));
        // Tab 2 is the unshipped orders, where order 3 must appear before it can be tapped.
        ListView list = orderTab(orders, 2);
        Host.waitFor("unshipped orders", () -> rowOf(list, 3) >= 0);
        Host.tapItem(list, rowOf(list, 3));
        Activity detail = Host.next(orders);
        assertTrue(detail instanceof BeautyOrderDetailActivity);
        Host.waitFor("order detail", () -> Host.texts(detail).contains("退款/售后"));
        Host.tap(detail.findViewById(R.id.tv_right));
        Activity choose = Host.next(detail);
        assertTrue(choose instanceof RefundServiceActivity);
        // Submitting before any line is chosen is refused with a toast and starts no screen.
        Host.tap(choose.findViewById(R.id.tv_submit));
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        Host.tap(choose.findViewById(R.id.cb_cart_all_check));
        Host.tap(choose.findViewById(R.id.tv_submit));
        Activity apply = Host.next(choose);
        assertTrue(apply instanceof ApplyRefundAndServiceActivity);
        // With all lines of order 3 chosen, the form offers 70.0元 as the refund amount.
        assertTrue(Host.texts(apply).contains("70.0元"));
        Host.tap(apply.findViewById(R.id.tv_submit));
        // The reason is required; it is picked next and the form submitted again.
        assertEquals("请选择申请售后原因", ShadowToast.getTextOfLatestToast());
        pickReason(apply);
        Host.tap(apply.findViewById(R.id.tv_submit));
        // The form finishes only after the server accepted the request, so the store checks below
        // see the new row.
        Host.waitFor("refund asked", () -> apply.isFinishing());
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        // The first rejects row is this request: order 3, return_type 0 for an unshipped order,
        // the full 70.0 and the picked reason, and the order itself is marked IsReject "1".
        JsonObject reject = server.store().rows("rejects").get(0);
        assertEquals("3", Store.str(reject, "order_id"));
        assertEquals("0", Store.str(reject, "return_type"));
        assertEquals("70.0", Store.str(reject, "actualamount"));
        assertEquals("不想要了", Store.str(reject, "serviceexplain"));
        assertEquals("1", Store.str(server.store().get("beautyOrders", "3"), "IsReject"));

        ListView refunds = orderTab(orders, 5);
        // Tab 5 lists refund requests by the reject's id; the row's position is looked up again
        // for the tap because the list may have reloaded while waiting.
        Host.waitFor("refund tab", () -> rowOf(refunds, Integer.parseInt(Store.str(reject, "id"))) >= 0);
        Host.tapItem(refunds, rowOf(refunds, Integer.parseInt(Store.str(reject, "id"))));
        Activity refund = Host.next(orders);
        assertTrue(refund instanceof RefundAndServiceDetailActivity);
        Host.waitFor("refund detail", () -> Host.texts(refund).contains("退款申请中，请耐心等待"));
        assertTrue(Host.texts(refund).contains("仅退款"));
        assertTrue(Host.texts(refund).contains("￥70.0"));
        // the returned line: its count and money
        assertTrue(Host.texts(refund).toString(), Host.texts(refund).containsAll(java.util.Arrays.asList("x1", "小计：70.00")));
    }

    /** The refund form of the shipped order 2 (防晒霜), all its lines chosen, from the order's detail. */
    static Activity applyForShippedOrder(Activity orders) {
        // Tab 3 is the shipped orders, where order 2 is awaited before its detail opens.
        ListView list = orderTab(orders, 3);
        Host.waitFor("shipped orders", () -> rowOf(list, 2) >= 0);
        Host.tapItem(list, rowOf(list, 2));
        Activity detail = Host.next(orders);
        Host.waitFor("order detail", () -> Host.texts(detail).contains("退款/售后"));
        Host.tap(detail.findViewById(R.id.tv_right));
        Activity choose = Host.next(detail);
        Host.tap(choose.findViewById(R.id.cb_cart_all_check));
        Host.tap(choose.findViewById(R.id.tv_submit));
        Activity apply = Host.next(choose);
        return apply;
    }

    /** Asks the return of the shipped order 2 (防晒霜) from its detail, and gives back the refund tab. */
    static ListView askReturnOfShippedOrder(Activity orders) {
        Activity apply = applyForShippedOrder(orders);
        pickReason(apply);
        Host.tap(apply.findViewById(R.id.tv_submit));
        // A shipped order also needs a refund type; tv_refund_goods chooses a goods return, stored
        // as return_type "1".
        assertEquals("请选择退款类型", ShadowToast.getTextOfLatestToast());
        Host.tap(apply.findViewById(R.id.tv_refund_goods));
        Host.tap(apply.findViewById(R.id.tv_submit));
        Host.waitFor("return asked", () -> apply.isFinishing());
        // The refund tab is opened only after the form has finished, so its list can load the new
        // request.
        return orderTab(orders, 5);
    }

    @Test
    public void returnAShippedOrderAndGiveItsWaybill() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        Activity orders = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineOrderAndBeautyActivity.class));
        ListView refunds = askReturnOfShippedOrder(orders);
        JsonObject reject = server.store().rows("rejects").get(0);
        // The request is a goods return, the type chosen by askReturnOfShippedOrder.
        assertEquals("1", Store.str(reject, "return_type"));
        // the seller agrees (its side is no screen of the app)
        reject.addProperty("refund_status", 3);

        Host.waitFor("refund tab", () -> rowOf(refunds, Integer.parseInt(Store.str(reject, "id"))) >= 0);
        Host.tapItem(refunds, rowOf(refunds, Integer.parseInt(Store.str(reject, "id"))));
        Activity refund = Host.next(orders);
        Host.waitFor("refund detail", () -> Host.texts(refund).contains("退货退款申请达成，请您退货"));
        assertTrue(Host.texts(refund).contains("美丽商城售后部"));
        Host.tap(refund.findViewById(R.id.tv_submit));
        // The waybill screen is started for a result, which Robolectric only records; the test
        // opens the recorded intent itself and hands the result back later.
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(refund).getNextStartedActivityForResult();
        Activity waybill = Host.open(forResult.intent);
        assertTrue(waybill instanceof SubmitWaybillNumberActivity);
        Host.tap(waybill.findViewById(R.id.tv_submit));
        // An empty company is refused before any request is sent.
        assertEquals("物流公司不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) waybill.findViewById(R.id.et_company)).setText("顺丰速运");
        ((EditText) waybill.findViewById(R.id.et_num)).setText("SF1234567890");
        Host.tap(waybill.findViewById(R.id.tv_submit));
        Host.waitFor("waybill sent", waybill::isFinishing);
        // The waybill screen's result code is delivered to the refund detail, which then reloads
        // and shows the company.
        Shadows.shadowOf(refund).receiveResult(forResult.intent, Shadows.shadowOf(waybill).getResultCode(), null);
        Host.waitFor("goods sent back", () -> Host.texts(refund).contains("物流公司：顺丰速运"));
        assertTrue(Host.texts(refund).contains("已退货，等待确认并退款"));
        // After the waybill the request moves from status 3 to 4 in the store.
        assertEquals("4", Store.str(reject, "refund_status"));
    }

    @Test
    public void aLoneDecimalPointAsAmountAsksForACorrectOne() {
        Host.server();
        LoggedIn.as("alice");
        Activity orders = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineOrderAndBeautyActivity.class));
        Activity apply = applyForShippedOrder(orders);
        ((EditText) apply.findViewById(R.id.et_RefundNum)).setText(".");
        pickReason(apply);
        Host.tap(apply.findViewById(R.id.tv_refund_goods));
        Host.tap(apply.findViewById(R.id.tv_submit));
        assertEquals("请输入正确退款金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelARequest() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        Activity orders = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineOrderAndBeautyActivity.class));
        ListView refunds = askReturnOfShippedOrder(orders);
        JsonObject reject = server.store().rows("rejects").get(0);
        Host.waitFor("refund tab", () -> rowOf(refunds, Integer.parseInt(Store.str(reject, "id"))) >= 0);
        Host.tapItem(refunds, rowOf(refunds, Integer.parseInt(Store.str(reject, "id"))));
        Activity refund = Host.next(orders);
        Host.waitFor("refund detail", () -> Host.texts(refund).contains("取消申请"));
        // On a pending request tv_right is the 取消申请 action; the request then has status 2.
        Host.tap(refund.findViewById(R.id.tv_right));
        Host.waitFor("cancelled", () -> Host.texts(refund).contains("您取消退款售后申请"));
        assertEquals("2", Store.str(reject, "refund_status"));
    }
}
