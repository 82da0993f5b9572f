/*
 * Walks the coupon mall under Robolectric against the test server. mallTab opens the tab host,
 * switches to the mall tab and waits for the coupon list. firstCoupon then scrolls to the first
 * coupon, taps it and returns its detail screen once the price shows. Most tests build on these
 * two helpers: they seed or change rows in the server store, open screens, and check texts, layout
 * positions, started intents and store rows after taps. The order test goes from the detail screen
 * to the order form and then to the pay screen, and it opens the success screen by hand with the
 * extras the pay screen passes.
 */
package com.velnonix.mall;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.Steps;
import com.velnonix.forum.HomeJobsTest;
import com.velnonix.forum.MallNewFragment;
import com.velnonix.forum.TabHostFragmentActivity;
import com.velnonix.message.MessageJobsTest;
import com.velnonix.mine.LoggedIn;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.ApiServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The coupon mall's jobs: the mall tab's list, a coupon's detail page, ordering a coupon and
 * paying its prepayment (which the billing stand-in leaves unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /** The mall tab of the home screen, its coupon list loaded from the server. */
    private static Activity mallTab() {
        Host.server();
        Activity tabs = Host.open(new Intent(RuntimeEnvironment.getApplication(), TabHostFragmentActivity.class));
        Host.tap(tabs.findViewById(R.id.tv_tab_mall));
        Host.waitFor("mall tab", () -> tabs.findViewById(R.id.prl_listview) != null);
        ListView list = couponList(tabs);
        // The list must hold more than its headers, its footers and one more view, so at least two
        // content rows: with one header and one footer, the count must reach 4.
        Host.waitFor("coupon list", () -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount() + 1);
        return tabs;
    }

    private static ListView couponList(Activity tabs) {
        // The id names the pull-to-refresh wrapper, and getRefreshableView returns the ListView
        // inside it.
        return ((PullToRefreshListView) tabs.findViewById(R.id.prl_listview)).getRefreshableView();
    }

    /** Scrolls to the first coupon of the list, taps it and brings up its loaded detail page. */
    private static Activity firstCoupon(Activity tabs) {
        ListView list = couponList(tabs);
        // Adapter positions count the header views too, so the first coupon sits at
        // getHeaderViewsCount(); with one header, that is position 1.
        int first = list.getHeaderViewsCount();
        // Scrolling it into view first means the tap below lands on a row that has been laid out.
        list.setSelection(first);
        try {
            Host.waitFor("first coupon in view", () -> Host.texts(tabs).contains("自体脂肪填充特惠"));
        } catch (AssertionError e) {
            // On a timeout, the error is rethrown with the shown texts and the list's counts and
            // height, to show why the row never appeared.
            throw new AssertionError("DEBUG " + Host.texts(tabs) + " count=" + list.getCount() + " h=" + first + " f=" + list.getFooterViewsCount() + " children=" + list.getChildCount() + " height=" + list.getHeight());
        }
        Host.tapItem(list, first);
        Activity detail = Host.next(tabs);
        // The price text showing is taken as the sign that the detail answer has loaded.
        Host.waitFor("coupon detail", () -> Host.texts(detail).contains("￥340"));
        return detail;
    }

    @Test
    public void couponDetailFromTheMallTab() {
        LoggedIn.as("bob");
        ApiServer server = Host.server();
        // three comments on the first coupon: 5, 4 and 5 stars
        for (String stars : new String[]{"5", "4", "5"}) {
            // Each row is a comment on product 12, the first coupon, with its star count as text.
            JsonObject c = new JsonObject();
            c.addProperty("ProductId", "12");
            c.addProperty("CommentStart", stars);
            c.addProperty("ImgUrls", "");
            c.addProperty("UpdateTime", "2017-10-01 10:00:00");
            server.store().insert("couponComments", c);
        }
        Activity detail = firstCoupon(mallTab());
        assertTrue(detail instanceof CouponDetailActivity);
        assertTrue(Host.texts(detail).toString(), Host.texts(detail).contains("自体脂肪填充特惠"));
        assertTrue(Host.texts(detail).contains("￥3060"));
        // the bottom bar's two amounts read apart: a gap between their words
        TextView prepay = detail.findViewById(R.id.tv_replayNum), pay = detail.findViewById(R.id.tv_PayAcount);
        // This is the gap between the start of pay's text (left edge plus left padding) and the
        // end of prepay's text (right edge minus right padding). For example, prepay ending at 200
        // with padding 4 and pay starting at 210 with padding 2 gives 212 - 196 = 16, which is at
        // least 8.
        assertTrue(pay.getLeft() + pay.getPaddingLeft() - prepay.getRight() + prepay.getPaddingRight() >= 8);
        // its share: the coupon's own title and page
        assertEquals("自体脂肪填充特惠", Host.shared(detail).getShare_Title());
        // The expected share url is the server's base url plus the product page for id 12.
        assertEquals(server.baseUrl() + "/page/share/product.aspx?id=12", Host.shared(detail).getShare_Url());
        // the lower pages, the privileges that apply to it (all projects', skin's), its doctor
        Host.waitFor("lower pages", () -> Host.texts(detail).contains("服务介绍"));
        assertTrue(Host.texts(detail).containsAll(Arrays.asList("满￥1000可用", "李医生", "朝阳路300号")));
        RecyclerView privileges = (RecyclerView) detail.findViewById(R.id.hl_privilegeInfo);
        assertEquals(2, privileges.getAdapter().getItemCount());
        // an unclaimed privilege's white words stand on its card's colour
        android.widget.TextView price = privileges.getChildAt(0).findViewById(R.id.tv_coupon_price);
        // getCurrent takes the drawable the background shows in its present state, which is then
        // read as a plain colour to compare with the text colour.
        assertNotEquals(price.getCurrentTextColor(), ((android.graphics.drawable.ColorDrawable)
                ((android.view.View) price.getParent()).getBackground().getCurrent()).getColor());
        Host.tap(privileges.getChildAt(0));
        // Tapping the card opens a confirm dialog; its positive button is what claims the
        // privilege.
        Host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Exactly one voucher row for UserId 4 must appear, and its type is then checked.
        Host.waitFor("privilege taken", () -> server.store().where("vouchers", "UserId", "4").size() == 1);
        assertEquals("3", Store.str(server.store().where("vouchers", "UserId", "4").get(0), "VoucherTypeId"));
        Host.tap(detail.findViewById(R.id.ll_doctorRoot));
        // The doctor tap is checked only through the intent it started, which carries doctorId 2.
        Intent doctor = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("2", doctor.getStringExtra("doctorId"));
        // its comments: the mean of their stars, to one decimal
        Host.tap(detail.findViewById(R.id.rl_commnet));
        Activity comments = Host.next(detail);
        // The stars seeded above give (5 + 4 + 5) / 3 = 4.666…, which reads as 4.7 to one decimal;
        // changing the seeds changes this expected text.
        Host.waitFor("the overall score", () -> Host.texts(comments).contains("综合评分 4.7"));
    }

    /** The mall tab's 查看更多 lists the coupons with their days left, or 已过期 once past. */
    @Test
    public void moreCouponsFromTheMallTab() {
        // Moving product 12's end date to a past date makes one row show the expired label, while
        // the other coupons still show their days left.
        Host.server().store().get("products", "12").addProperty("EndDate", "2020-01-01");
        Activity tabs = mallTab();
        // the search bar over the list, the consult button floating over it at the lower right
        View mall = MessageJobsTest.fragmentView(tabs, MallNewFragment.class);
        Rect search = new Rect(), shown = new Rect(), consult = new Rect();
        assertTrue(mall.findViewById(R.id.search_textview).getGlobalVisibleRect(search)
                && mall.findViewById(R.id.prl_listview).getGlobalVisibleRect(shown)
                && mall.findViewById(R.id.btn_consultation).getGlobalVisibleRect(consult));
        // The search bar must end above the list, and the consult button's top-left corner must
        // lie right of x 180 and below y 390.
        assertTrue(search.bottom <= shown.top && consult.left > 180 && consult.top > 390);
        ListView more = couponList(tabs);
        // The see-more link sits in the row at the last adapter position.
        Host.tap(Host.shownRow(more, more.getCount() - 1).findViewById(R.id.tv_seeMore));
        Activity classes = Host.next(tabs);
        assertTrue(classes instanceof MallClassifyActivity);
        ListView list = couponList(classes);
        Host.waitFor("coupons", () -> Host.rows(list).contains("已过期"));
        // The regex asks for at least one row whose text is the days-left label with one or more
        // digits in it.
        assertTrue(Host.rows(list).toString(), Host.rows(list).stream().anyMatch(t -> t.matches("仅剩\\d+天")));
        // 价格: the cheapest first
        Host.tap(classes.findViewById(R.id.tv_sort_price));
        // After sorting by price, the first content row, just after the headers, must be the
        // cheapest coupon.
        Host.waitFor("by price", () -> Host.row(list, list.getHeaderViewsCount()).contains("玻尿酸填充特惠"));
        // the sort on shows in its own colour
        TextView byDefault = classes.findViewById(R.id.tv_sort_default), byPrice = classes.findViewById(R.id.tv_sort_price);
        assertNotEquals(byDefault.getCurrentTextColor(), byPrice.getCurrentTextColor());
    }

    /** The home's coupon hot ad lists the coupons. */
    @Test
    public void theCouponHotAdListsTheCoupons() {
        Host.server();
        Activity home = Host.open(new Intent(RuntimeEnvironment.getApplication(), TabHostFragmentActivity.class));
        Host.waitFor("hot ads", () -> {
            // The tap is repeated inside the wait until a started activity is queued; peek leaves
            // that intent in the queue for Host.next to take.
            Host.tap(home.findViewById(R.id.iv_ad4));
            return Shadows.shadowOf(home).peekNextStartedActivity() != null;
        });
        Activity coupons = Host.next(home);
        assertTrue(coupons instanceof CouponActivity);
        // This screen's list sits under a different id than the mall tab's list.
        ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.fragment_mall_listview)).getRefreshableView();
        Host.waitFor("coupons", () -> Host.rows(list).contains("自体脂肪填充特惠"));
    }

    @Test
    public void orderACouponAndPayItUnpaid() {
        LoggedIn.as("alice");
        ApiServer server = Host.server();
        Activity detail = firstCoupon(mallTab());
        Host.tap(detail.findViewById(R.id.tv_order));
        Activity order = Host.next(detail);
        assertTrue(order instanceof CouponOrderActivity);
        // The contact field is filled from the logged-in user's name once the form's data arrives.
        Host.waitFor("contact of the user", () -> "alice".equals(
                ((EditText) order.findViewById(R.id.couponOrder_et_person)).getText().toString()));
        ((EditText) order.findViewById(R.id.couponOrder_et_ordertime)).setText("2027-1-5");
        Host.tap(order.findViewById(R.id.couponOrde_btn_submit));
        // The order counts as placed once the form has queued the next screen.
        Host.waitFor("order placed", () -> Shadows.shadowOf(order).peekNextStartedActivity() != null);
        JsonObject placed = server.store().rows("orders").get(0);
        assertEquals("自体脂肪填充特惠", Store.str(placed, "Title"));
        assertEquals("6", Store.str(placed, "State"));
        assertEquals("2027-1-5", Store.str(placed, "OrderDate"));

        Activity pay = Host.next(order);
        assertTrue(pay instanceof OrderSubmitActivity);
        assertTrue(Host.texts(pay).contains("自体脂肪填充特惠"));
        Host.tap(pay.findViewById(R.id.tv_order_submit));
        Host.waitFor("pay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed payment, the order row's state is still 6.
        assertEquals("6", Store.str(placed, "State"));

        // the success page the pay screen opens once the trade status answers paid (never, here), with its extras
        Activity success = Host.open(new Intent(RuntimeEnvironment.getApplication(), OrderSuccessActivity.class)
                .putExtra("enterType", "1").putExtra("payType", "1").putExtra("out_trade_no", Store.str(placed, "OrderId")));
        // The success screen must show the title and the validate code of the order named by
        // out_trade_no.
        Host.waitFor("the order", () -> Host.texts(success).containsAll(Arrays.asList("自体脂肪填充特惠",
                "验证码：" + Store.str(placed, "ValidateCode"))));
    }

    /** A new user's 聚优惠 tab: each step of its first-run guide shows its picture, big enough to tap, which leads on. */
    @Test
    public void theMallTabsGuideStepsShowTheirPictures() {
        Host.server();
        Activity tabs = Host.open(new Intent(RuntimeEnvironment.getApplication(), TabHostFragmentActivity.class));
        Host.waitFor("the home tab's guide", () -> HomeJobsTest.guidePicture(tabs) != null);
        // The home tab's own guide is dismissed first, so the mall tab's guide can come up.
        Host.tap(HomeJobsTest.guidePicture(tabs));
        Host.tap(tabs.findViewById(R.id.tv_tab_mall));
        // There are two guide steps; each one must be painted and finger-sized before its tap
        // leads on to the next.
        for (int step = 1; step <= 2; step++) {
            Host.waitFor("step " + step + " of the mall's guide", () -> HomeJobsTest.guidePicture(tabs) != null);
            View picture = HomeJobsTest.guidePicture(tabs);
            assertTrue(HomeJobsTest.painted(picture) && HomeJobsTest.fingerSized(picture));
            Host.tap(picture);
        }
        // After the second step's tap, no guide picture is left.
        assertEquals(null, HomeJobsTest.guidePicture(tabs));
    }

    @Test
    public void orderingNeedsLoginAndTheOrderTime() {
        Activity detail = firstCoupon(mallTab());
        Host.tap(detail.findViewById(R.id.tv_order));
        // While logged out, the order tap starts the login choice instead of the order form.
        assertEquals(LoginSelectActivity.class.getName(),
                Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        LoggedIn.as("bob");
        // After logging in, the same detail screen's tap opens the order form.
        Host.tap(detail.findViewById(R.id.tv_order));
        Activity order = Host.next(detail);
        Host.waitFor("contact of the user", () -> "bob".equals(
                ((EditText) order.findViewById(R.id.couponOrder_et_person)).getText().toString()));
        // a user without vouchers sees their number, none
        Host.waitFor("vouchers counted", () -> Host.texts(order).contains("可用代金券 0 张"));
        Host.tap(order.findViewById(R.id.couponOrde_btn_submit));
        // Submitting with the order time left empty shows the emptyordertime string as a toast and
        // places no order.
        assertEquals(order.getString(R.string.emptyordertime), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCouponOffSaleClosesItsPage() {
        Host.server();
        Activity detail = Host.open(new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class)
                .putExtra("ID", "999"));
        // The server has no product 999, so the detail screen shows its off-sale toast and
        // finishes itself.
        Host.waitFor("detail answer", () -> detail.isFinishing());
        assertEquals("该产品已下架", ShadowToast.getTextOfLatestToast());
    }

    /** A coupon's 相关日记 tab lists the diaries of that coupon, not another's. */
    @Test
    public void aCouponsDiaryTabListsItsOwnDiaries() {
        Host.server();
        Activity detail = Host.open(new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class).putExtra("ID", "1"));
        Host.waitFor("lower pages", () -> Host.texts(detail).contains("相关日记"));
        // The first child of the tabs view holds the tab views, and child 1 among them is the
        // second tab.
        Host.tap(((ViewGroup) ((ViewGroup) detail.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1));
        Host.waitFor("its diary", () -> Steps.anyRow(detail, "瘦脸针一个月对比"));
        // A diary of another coupon must be absent from this coupon's list.
        assertFalse(Steps.anyRow(detail, "术后护理小技巧"));
    }
}
