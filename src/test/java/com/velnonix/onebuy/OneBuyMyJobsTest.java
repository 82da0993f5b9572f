/*
 * Robolectric tests that drive the one-buy shop's "my" tab and the screens it opens, each answered
 * by the local ApiServer. Most tests start the server and log a user in, open the tab through
 * myTab (which reuses OneBuyJobsTest.fromHome), tap through the app with the Host helpers and then
 * check two things: what the screen or latest toast shows, and what the server's Store now holds.
 * The addresses helper builds on myTab, and weChatInstalled is also called from OneBuyJobsTest.
 */
package com.velnonix.onebuy;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.mine.LoggedIn;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.onebuy.my.AddAddressActivity;
import com.velnonix.onebuy.my.DeliveryAddressActivity;
import com.velnonix.onebuy.my.FragmentRecordShoppingNow;
import com.velnonix.onebuy.my.MyShoppingRecordActivity;
import com.velnonix.onebuy.my.RechargeAccountActivity;
import com.velnonix.onebuy.my.PayManageActivity;
import com.velnonix.onebuy.my.PhoneNumPayBindingActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The one-buy shop's "my" tab: the balance, the user's buying records, recharging (which the
 * billing stand-in leaves unpaid), the delivery addresses (adding, changing, deleting one), and
 * turning the pay password on (the phone's code, then the password twice).
 */
@RunWith(RobolectricTestRunner.class)
public class OneBuyMyJobsTest {
    /**
     * JUnit applies only public rule fields, which is why this one is public.
     */
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /** The shop's "my" tab, opened from its tab bar by a logged-in user, its balance loaded. */
    static Activity myTab() {
        // Opening starts from the home banner, so any change to fromHome's path changes every test
        // in this class.
        Activity shop = OneBuyJobsTest.fromHome();
        Host.tap(shop.findViewById(R.id.ll_tab_my));
        // Waiting on the balance text rather than on the tab view ensures the balance request has
        // answered before a test goes on; the data file gives this user a balance of 5, the figure
        // the recharge test checks again.
        Host.waitFor("my tab", () -> Host.texts(shop).contains("账户余额：5"));
        return shop;
    }

    /** The delivery addresses, opened from the "my" tab, the user's address shown. */
    static Activity addresses() {
        Activity shop = myTab();
        Host.tap(shop.findViewById(R.id.rl_delivery_address));
        Activity addresses = Host.next(shop);
        // This phone number belongs to the user's stored address, so its appearance shows the
        // address list has loaded from the server.
        Host.waitFor("addresses", () -> Host.texts(addresses).contains("13800000001"));
        return addresses;
    }

    /** The first button reading 确定 in a dialog's tree, or null. */
    static Button confirm(View v) {
        // Depth-first and in child order, so the first matching button wins; a tree with no such
        // button yields null, which the caller would pass on to Host.tap.
        if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = confirm(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void addADeliveryAddressFromTheMyTab() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        Activity shop = myTab();
        Host.tap(shop.findViewById(R.id.rl_delivery_address));
        Activity addresses = Host.next(shop);
        assertTrue(addresses instanceof DeliveryAddressActivity);
        Host.waitFor("addresses", () -> Host.texts(addresses).contains("13800000001"));
        Host.tap(addresses.findViewById(R.id.add_address));
        // The intent for the add screen is taken from the list screen's shadow and opened by hand,
        // and it is kept so that the result can be sent back to the list screen later.
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(addresses).getNextStartedActivityForResult();
        Activity add = Host.open(forResult.intent);
        assertTrue(add instanceof AddAddressActivity);
        Host.tap(add.findViewById(R.id.tv_save));
        // Saving an empty form must give the missing-name toast, so this check has to run before
        // any field is filled in.
        assertEquals("请填写收货人姓名！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("小丽");
        ((EditText) add.findViewById(R.id.et_tel)).setText("13900000002");
        ((EditText) add.findViewById(R.id.et_describe)).setText("中山大道88号");
        // The tap sits inside the wait, so it is repeated until the latest dialog is one that is
        // showing.
        Host.waitFor("area picker", () -> {
            Host.tap(add.findViewById(R.id.rl_select_city));
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing();
        });
        // The area picker is confirmed with its preset choice; the saved row's area is not
        // checked.
        Host.tap(confirm(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // The count is taken just before saving, so the +1 below counts only this save.
        int before = server.store().rows("shopAddresses").size();
        Host.tap(add.findViewById(R.id.tv_save));
        Host.waitFor("address saved", add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, server.store().rows("shopAddresses").size());
        // Index 0 is read as the new row, so these checks hold only while the store lists the
        // newest row first.
        JsonObject a = server.store().rows("shopAddresses").get(0);
        assertEquals("小丽", Store.str(a, "consignee"));
        // "1" is the logged-in user's id in the store, the same key the pay-password and recharge
        // tests read from shopUsers.
        assertEquals("1", Store.str(a, "userId"));
        // This hands the add screen's result code to the list screen, as the system would on
        // return; the wait below depends on this delivery.
        Shadows.shadowOf(addresses).receiveResult(forResult.intent, Shadows.shadowOf(add).getResultCode(), null);
        Host.waitFor("new address listed", () -> Host.texts(addresses).contains("13900000002"));
    }

    @Test
    public void editADeliveryAddressAndTheListReloads() {
        LoggedIn.as("alice");
        Activity addresses = addresses();
        ListView list = ((PullToRefreshListView) addresses.findViewById(R.id.list_view)).getRefreshableView();
        // getChildAt counts visible children, so the child of the first address row is header
        // count minus first visible position: with 1 header and position 0 first visible, child 1.
        Host.tap(list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.tv_edit));
        Activity edit = Host.next(addresses);
        assertTrue(edit instanceof AddAddressActivity);
        ((EditText) edit.findViewById(R.id.et_tel)).setText("13900000009");
        Host.tap(edit.findViewById(R.id.tv_save));
        Host.waitFor("address saved", edit::isFinishing);
        // The same ListView object is read again, so this wait passes once the list has reloaded
        // in place.
        Host.waitFor("edited address listed", () -> Host.rows(list).contains("13900000009"));
    }

    @Test
    public void deleteADeliveryAddressAndTheListReloads() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        ListView list = ((PullToRefreshListView) addresses().findViewById(R.id.list_view)).getRefreshableView();
        Host.tap(list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.tv_delete));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
        Host.waitFor("address deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // An empty table after one delete means the data file holds exactly one address row.
        assertTrue(server.store().rows("shopAddresses").isEmpty());
        Host.waitFor("the emptied list", () -> Host.rows(list).isEmpty());
    }

    @Test
    public void turnThePayPasswordOnWithThePhonesCode() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        Activity shop = myTab();
        Host.tap(shop.findViewById(R.id.rl_buy_manage));
        Activity manage = Host.next(shop);
        assertTrue(manage instanceof PayManageActivity);
        // The change-password row starts out GONE, which marks the pay password as off before the
        // switch is tapped.
        Host.waitFor("pay password state", () -> manage.findViewById(R.id.rl_change_password).getVisibility() == View.GONE);
        Host.tap(manage.findViewById(R.id.tbtn_swith));
        Activity verify = Host.next(manage);
        assertTrue(verify instanceof PhoneNumPayBindingActivity);
        Host.tap(verify.findViewById(R.id.tv_verifyCode_2));
        Host.waitFor("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) verify.findViewById(R.id.et_verifyCode)).setText(server.issuedCode("13800000001"));
        Host.tap(verify.findViewById(R.id.tv_submit));
        // The password dialog is read straight after submit, with no wait, so it must open
        // synchronously on that tap.
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.piv_password_stepone)).setText("123456");
        ((EditText) password.findViewById(R.id.piv_password_steptwo)).setText("654321");
        // No tap happens here: the mismatch toast comes from entering the second password alone.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) password.findViewById(R.id.piv_password_steptwo)).setText("123456");
        // A matching second entry by itself finishes the verify screen.
        Host.waitFor("password set", verify::isFinishing);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        // Back on the manage screen, the change-password row is now visible, without the screen
        // being reopened.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.rl_change_password).getVisibility());
        JsonObject user = server.store().get("shopUsers", "1");
        assertEquals("on", Store.str(user, "payPwdStatus"));
        // Only that a password is stored is checked, not the form it is stored in.
        assertTrue(!Store.str(user, "payPwd").isEmpty());
    }

    @Test
    public void myBuyingRecords() {
        LoggedIn.as("alice");
        Activity shop = myTab();
        Host.tap(shop.findViewById(R.id.rl_beauty_buy));
        Activity records = Host.next(shop);
        assertTrue(records instanceof MyShoppingRecordActivity);
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.prl_listview)).getRefreshableView();
        // the five rounds alice has records in, in the data file
        Host.waitFor("records", () -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 5);
        assertTrue(Host.rows(list).contains("参与期号：1012"));
        assertTrue(Host.rows(list).contains("我已参与：3人次"));
        // her prize 1003: the winner's count of its records
        assertTrue(Host.rows(list).contains("获得者: 小美   10 人次"));
    }

    /** The buying records turned with the phone: the 进行中 tab, tapped, lists its records. */
    @Test
    public void myBuyingRecordsTurnedThenATab() {
        Host.server();
        LoggedIn.as("alice");
        // setup() creates, starts and resumes the activity; recreate() then rebuilds it as a
        // rotation would, and get() returns the new instance.
        ActivityController<MyShoppingRecordActivity> records = Robolectric.buildActivity(MyShoppingRecordActivity.class).setup();
        records.recreate();
        // The tab strip's first child holds the tab cells, so index 1 is the second tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) records.get().findViewById(R.id.tabs)).getChildAt(0);
        Host.tap(tabs.getChildAt(1));
        Host.waitFor("the 进行中 records", () -> {
            // Every fragment the manager holds is searched, and the wait passes as soon as any
            // FragmentRecordShoppingNow lists round 1012.
            for (android.support.v4.app.Fragment f : records.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentRecordShoppingNow && Host.rows(((PullToRefreshListView) f.getView()
                        .findViewById(R.id.prl_listview)).getRefreshableView()).contains("参与期号：1012")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void rechargeByEachPayTypeIsLeftUnpaid() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        Activity shop = myTab();
        Host.tap(shop.findViewById(R.id.tv_to_charge));
        Activity recharge = Host.next(shop);
        assertTrue(recharge instanceof RechargeAccountActivity);
        Host.waitFor("pay types", () -> Host.texts(recharge).contains("支付宝"));
        Host.tap(recharge.findViewById(R.id.tv_recharge_submit));
        // Submitting with no amount chosen gives this toast at once, with no wait.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        Host.tapItem((GridView) recharge.findViewById(R.id.gv_recharge_account), 0);
        Host.tap(recharge.findViewById(R.id.tv_recharge_submit));
        // With the pay type selected by default, the attempt ends in the 支付失败 toast.
        Host.waitFor("pay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // with WeChat on the phone, by WeChat it reaches WeChat's pay request; by Baidu, its wallet
        weChatInstalled();
        ListView types = (ListView) recharge.findViewById(R.id.lv_radiobutton);
        // Rows 1 and 2 are tried in turn, each ending in its own toast.
        Host.tapItem(types, 1);
        Host.tap(recharge.findViewById(R.id.tv_recharge_submit));
        Host.waitFor("WeChat's answer", () -> "无法调起微信支付".equals(ShadowToast.getTextOfLatestToast()));
        Host.tapItem(types, 2);
        Host.tap(recharge.findViewById(R.id.tv_recharge_submit));
        Host.waitFor("the wallet's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The balance is still 5 after all three attempts, so none of them credited the account.
        assertEquals("5", Store.str(server.store().get("shopUsers", "1"), "ecoupon"));
    }

    /** With no pay type enabled, a recharge asks for one (the screen stays). */
    @Test
    public void rechargeWithNoPayTypeAsksForOne() {
        // Every pay type is disabled in the store before the recharge screen asks for them.
        for (JsonObject type : Host.server().store().rows("shopPaymentTypes")) {
            type.addProperty("status", "0");
        }
        LoggedIn.as("alice");
        Activity shop = myTab();
        Host.tap(shop.findViewById(R.id.tv_to_charge));
        Activity recharge = Host.next(shop);
        // This waits for the pay-type request to finish, so the toast below comes from a loaded,
        // empty list.
        Host.awaitNetwork();
        Host.tapItem((GridView) recharge.findViewById(R.id.gv_recharge_account), 0);
        Host.tap(recharge.findViewById(R.id.tv_recharge_submit));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
    }

    /** The phone has WeChat (a signed package: not WeChat's own signature), as a payer's phone does. */
    static void weChatInstalled() {
        // The package is given a made-up signature, and registering it with Robolectric's package
        // manager makes the app's package queries find it.
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("0123")};
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }
}
