/*
 * Drives the beauty mall under Robolectric against the test server to check that a cart holding
 * two suppliers' commodities is checked out one supplier at a time. The first test adds a
 * commodity of the second supplier through its detail and property screens, selects the whole cart
 * and submits it. It then expects two supplier rows on the split screen, a refusal while none is
 * chosen, and only the chosen supplier's line on the confirm screen. The second test edits the
 * server's store before any screen opens, so the cart already holds a three-item line at a price
 * in tenths. Both log in as alice before opening the mall.
 */
package com.velnonix.relatedmall;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.mine.LoggedIn;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A cart holding commodities of two suppliers is ordered one supplier at a time: the split screen
 * lists each supplier's lines, and the one chosen goes on to the order screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiSupplierJobsTest {
    /**
     * Every test here runs inside the rule that Host.waitsForNetwork gives.
     */
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    @Test
    public void aCartOfTwoSuppliersIsSplit() {
        LoggedIn.as("alice");
        // The mall screen is kept because its iv_right button is what opens the cart once the new
        // line has been added.
        Activity mall = BeautyMallJobsTest.beautyMall();
        // the list's second commodity (粉底液) is of the other supplier than the cart's two lines
        Host.tapItem(BeautyMallJobsTest.grid(mall), 1);
        Activity detail = Host.next(mall);
        Host.waitFor("commodity detail", () -> Host.texts(detail).contains("粉底液"));
        // tv_prepaid opens the add screen, where a property has to be chosen before joining; the
        // first cell of the property grid is used.
        Host.tap(detail.findViewById(R.id.tv_prepaid));
        Activity add = Host.next(detail);
        Host.tapItem((GridView) add.findViewById(R.id.property_gridView), 0);
        Host.tap(add.findViewById(R.id.ll_bottom_join));
        // The cart is opened only after the add screen finishes, so the new 粉底液 line is already
        // there when the cart loads.
        Host.waitFor("added to the cart", add::isFinishing);

        Host.tap(mall.findViewById(R.id.iv_right));
        Activity cart = Host.next(mall);
        Host.waitFor("cart", () -> Host.texts(cart).contains("粉底液") && Host.texts(cart).contains("美容仪"));
        // Checking all lines sends both suppliers' lines on, which is what makes the split screen
        // appear.
        Host.tap(cart.findViewById(R.id.cb_cart_all_check));
        Host.tap(cart.findViewById(R.id.tv_submit));
        Activity split = Host.next(cart);
        assertTrue(split instanceof MultiSupplierSplitOrderActivity);
        ListView suppliers = (ListView) split.findViewById(R.id.prl_listview);
        // One row per supplier, so two rows for the two suppliers in the cart.
        assertEquals(2, suppliers.getCount());
        // With no supplier's radio chosen, submit only shows the toast and starts no screen.
        Host.tap(split.findViewById(R.id.tv_submit));
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());

        // The row is found by its item count rather than by position: the 粉底液 supplier's row says
        // it holds one item; the loop keeps the last match and leaves -1 when none matches.
        int one = -1;
        for (int i = 0; i < suppliers.getCount(); i++) {
            if (Host.row(suppliers, i).contains("包含1件")) {
                one = i;
            }
        }
        // The radio is inside the row's view, so the row view comes from Host.shownRow before
        // rb_light is tapped.
        android.view.View row = Host.shownRow(suppliers, one);
        Host.tap(row.findViewById(R.id.rb_light));
        // The total covers the chosen supplier only, ￥130.0 for its one line; the assertion
        // message is the screen's texts, so a failure shows what was there.
        assertTrue(Host.texts(split).toString(), Host.texts(split).contains("合计：￥130.0"));
        Host.tap(split.findViewById(R.id.tv_submit));
        Activity confirm = Host.next(split);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        Host.waitFor("the chosen supplier's line", () -> Host.texts(confirm).contains("粉底液"));
        // The other supplier's 美容仪 must stay behind and not reach the confirm screen.
        assertTrue(!Host.texts(confirm).contains("美容仪"));
    }

    /** A supplier's line at a price in tenths, ￥19.90 × 3: its total is the exact ￥59.7. */
    @Test
    public void aSupplierTotalInTenthsIsExact() {
        LoggedIn.as("alice");
        Store store = Host.server().store();
        // The price is stored as the string "19.90", so the split screen has to compute 19.90 × 3
        // = 59.70 and show it as ￥59.7; a total that drifted off the exact product would not match
        // the text.
        store.get("commodities", "8").addProperty("cheap_price", "19.90");
        // The new cart row belongs to user 1, names commodity 8 with an attribute, and asks for 3
        // items, which gives its supplier's row the text 包含3件.
        JsonObject line = new JsonObject();
        line.addProperty("userId", "1");
        line.addProperty("commodityId", "8");
        line.addProperty("attribute", "标准装");
        line.addProperty("appendcount", 3);
        store.insert("cart", line);
        // the other supplier's two lines then hold 4 items
        store.get("cart", "2").addProperty("appendcount", 2);
        Activity mall = BeautyMallJobsTest.beautyMall();
        Host.tap(mall.findViewById(R.id.iv_right));
        Activity cart = Host.next(mall);
        Host.waitFor("cart", () -> Host.texts(cart).contains("粉底液"));
        Host.tap(cart.findViewById(R.id.cb_cart_all_check));
        Host.tap(cart.findViewById(R.id.tv_submit));
        Activity split = Host.next(cart);
        ListView suppliers = (ListView) split.findViewById(R.id.prl_listview);
        // The row to choose is the one holding three items, found by text and not by position; -1
        // stays if no row matches.
        int three = -1;
        for (int i = 0; i < suppliers.getCount(); i++) {
            if (Host.row(suppliers, i).contains("包含3件")) {
                three = i;
            }
        }
        Host.tap(Host.shownRow(suppliers, three).findViewById(R.id.rb_light));
        // The total has to show the exact ￥59.7 with one decimal.
        assertTrue(Host.texts(split).toString(), Host.texts(split).contains("合计：￥59.7"));
    }
}
