/*
 * Takes a logged-in user from the mine area's order list to one order's detail screen. There the
 * user asks for a refund through the confirm dialog, and the test checks the refund texts on
 * screen and the server store, where order 1 moves to state 7. The helper row scans only the
 * content positions of a ListView, leaving out header and footer views. It returns the first
 * position whose row texts contain the given text, or -1.
 */
package com.velnonix.mall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.velnonix.Host;
import com.velnonix.mine.LoggedIn;
import com.velnonix.mine.MineOrderAndBeautyActivity;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ApiServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Cancelling a coupon order from its detail, reached from the orders of the mine area: a paid
 * order goes to refunding.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCancelJobsTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    @Test
    public void cancelAPaidOrderAsksItsRefund() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        Activity orders = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineOrderAndBeautyActivity.class));
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.prl_listview)).getRefreshableView();
        // row is run again on each check until the order appears, since the list fills only after
        // the orders answer.
        Host.waitFor("all orders", () -> row(list, "韩式双眼皮特惠") >= 0);
        Host.tapItem(list, row(list, "韩式双眼皮特惠"));
        Activity detail = Host.next(orders);
        assertTrue(detail instanceof OrderDetailActivity);
        Host.tap(detail.findViewById(R.id.tv_invitation_refund));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The refund is only asked for once the confirm dialog's positive button is tapped.
        Host.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        Host.waitFor("refund asked", () -> Host.texts(detail).contains("申请退款中"));
        assertTrue(Host.texts(detail).contains("您已申请退款，待退定金"));
        // The server's order row 1 must now hold state 7.
        assertEquals("7", Store.str(server.store().get("orders", "1"), "State"));
    }

    static int row(ListView list, String text) {
        // Starts after the headers and stops before the footers: with one header, one footer and a
        // count of 5, it checks positions 1 to 3.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            if (Host.row(list, i).contains(text)) {
                return i;
            }
        }
        return -1;
    }
}
