/*
 * Drives the app's voucher screens under Robolectric against an in-test ApiServer, checking both
 * what the screens show and what the server's store holds. Each test signs in, by phone code or
 * with LoggedIn.as, opens a screen, taps views and uses Host.waitFor for network-driven changes
 * before asserting. The private helpers read the voucher list that my vouchers and the expired
 * screen share, counting or searching only its data rows between headers and footers.
 */
package com.velnonix.voucher;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.mine.LoggedIn;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The voucher jobs: the home's voucher screen, my vouchers (pages, exchanging a code), the expired ones. */
@RunWith(RobolectricTestRunner.class)
public class VoucherJobsTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /**
     * Counts data rows only: with one header, one footer and a count of 12, this gives 10.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * My vouchers and the expired screen both keep their list under elv_voucher, so this helper
     * serves each of them.
     */
    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.elv_voucher)).getRefreshableView();
    }

    private static boolean anyRow(ListView list, String text) {
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            if (Host.row(list, i).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Logged out, the home's voucher screen logs in by a phone code, then leads to my vouchers. */
    @Test
    public void voucherScreenLogsInByCodeThenMyVouchersPageAndExchange() throws Exception {
        ApiServer server = Host.server();
        // as the home screen opens it
        Activity dialog = Host.open(new Intent(RuntimeEnvironment.getApplication(), VoucherDialogActivity.class));
        ((EditText) dialog.findViewById(R.id.loginSelect_et_phoneNumber)).setText("13800000001");
        Host.tap(dialog.findViewById(R.id.loginSelect_tv_verifyCode));
        // The code is read back from the server rather than fixed, so the test types whatever the
        // server issued for that number.
        Host.waitFor("a code", () -> server.issuedCode("13800000001") != null);
        ((EditText) dialog.findViewById(R.id.loginSelect_et_verifyCode)).setText(server.issuedCode("13800000001"));
        Host.tap(dialog.findViewById(R.id.loginSelect_btn_submit));
        Host.waitFor("logged in", () -> "1".equals(LoggedIn.stored("UserId")));
        Host.waitFor("my vouchers link", () -> dialog.findViewById(R.id.ll_myvoucher).isShown());
        Host.tap(dialog.findViewById(R.id.tv_goto_myvoucher));
        Activity mine = Host.next(dialog);
        ListView list = list(mine);
        Host.waitFor("page 1", () -> rows(list) == 10);
        Host.pullUp((PullToRefreshListView) mine.findViewById(R.id.elv_voucher));
        // The first load is expected to show 10 rows, and pulling up must append the next page,
        // bringing the total to 12.
        Host.waitFor("page 2", () -> rows(list) == 12);
        ((EditText) mine.findViewById(R.id.et_voucher_code)).setText("NOSE80");
        Host.tap(mine.findViewById(R.id.tv_exchange));
        Host.waitFor("exchanged", () -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // The exchanged voucher must be the first data row, so it is expected at the top of the
        // list rather than appended.
        assertTrue(Host.row(list, list.getHeaderViewsCount()).contains("鼻部项目券"));
        // The store's first voucher row is taken to be the one just exchanged, so code NOSE80 must
        // map to type 4 for user 1.
        JsonObject held = server.store().rows("vouchers").get(0);
        assertEquals("1", Store.str(held, "UserId"));
        assertEquals("4", Store.str(held, "VoucherTypeId"));
        // the use instructions the list brought
        Host.tap(mine.findViewById(R.id.tv_right));
        Activity info = Host.next(mine);
        // The expected text comes from the store's settings, so the check follows whatever rules
        // the server holds. On failure, the assertion message lists the screen's texts.
        String rules = Store.str(server.store().get("settings", "voucher_rules"), "Remark");
        assertTrue(Host.texts(info).toString(), Host.texts(info).contains(rules));
    }

    @Test
    public void exchangeMistakesShowTheirMessages() {
        LoggedIn.as("alice");
        Activity mine = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineVoucherActivity.class));
        // This is asserted at once, without waiting, so the empty-code check is expected to happen
        // before any request.
        Host.tap(mine.findViewById(R.id.tv_exchange));
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        ((EditText) mine.findViewById(R.id.et_voucher_code)).setText("NOPE");
        Host.tap(mine.findViewById(R.id.tv_exchange));
        // These refusals come back from the server, hence the waits: first an unknown code, then
        // EYE50, which alice is expected to hold already.
        Host.waitFor("refused", () -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) mine.findViewById(R.id.et_voucher_code)).setText("EYE50");
        Host.tap(mine.findViewById(R.id.tv_exchange));
        Host.waitFor("refused", () -> "已经领取过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void twoRedeemedCodesAreEachListedOnce() {
        ApiServer server = Host.server();
        JsonObject lips = Store.copy(server.store().get("voucherTypes", "4"));
        // With the Id removed, the inserted copy is not stored under type 4's id. It keeps type
        // 4's other fields but gets its own name and code.
        lips.remove("Id");
        lips.addProperty("Name", "唇部项目券");
        lips.addProperty("Code", "LIP60");
        server.store().insert("voucherTypes", lips);
        LoggedIn.as("alice");
        Activity mine = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineVoucherActivity.class));
        ListView list = list(mine);
        Host.waitFor("my vouchers", () -> rows(list) > 0);
        int held = rows(list);
        ((EditText) mine.findViewById(R.id.et_voucher_code)).setText("NOSE80");
        Host.tap(mine.findViewById(R.id.tv_exchange));
        Host.waitFor("first exchanged", () -> rows(list) == held + 1);
        ((EditText) mine.findViewById(R.id.et_voucher_code)).setText("LIP60");
        Host.tap(mine.findViewById(R.id.tv_exchange));
        // Waiting for at least two more rows, then asserting exactly two, makes a duplicated row
        // fail the assert instead of timing out. For example, with held at 3, a list of 6 passes
        // the wait but fails the check for 5.
        Host.waitFor("second exchanged", () -> rows(list) >= held + 2);
        assertEquals(held + 2, rows(list));
        assertTrue(anyRow(list, "鼻部项目券") && anyRow(list, "唇部项目券"));
    }

    @Test
    public void usedAndExpiredVouchersFromMyVouchers() {
        LoggedIn.as("alice");
        Activity mine = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineVoucherActivity.class));
        ListView mineList = list(mine);
        Host.waitFor("my vouchers", () -> rows(mineList) > 0);
        // the link stands under the list's last row
        Host.shownRow(mineList, mineList.getCount() - mineList.getFooterViewsCount() - 1);
        Host.tap(mine.findViewById(R.id.tv_expired_voucher));
        Activity expired = Host.next(mine);
        assertTrue(expired instanceof ExpiredVoucherActivity);
        ListView list = list(expired);
        Host.waitFor("expired vouchers", () -> rows(list) == 2);
        assertTrue(anyRow(list, "皮肤项目券") && anyRow(list, "眼部项目券"));
    }
}
