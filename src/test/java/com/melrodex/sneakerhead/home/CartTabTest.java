/*
 * Drives the home screen's cart tab against the stub shop. Most tests fill the customer's
 * server-side cart with put, open the tab through cartTab, then tap ticks, quantity buttons,
 * delete or settle, and check both the shown total and the server's cart or orders. Rows are
 * reached by laying the list out through row. The select-all box is reached through the total's
 * parent because rows carry the same id. Prices traced below: the high-top 1299, the skate shoe
 * 499, the fast runner 1099 and sku 100701 1999.
 */
package com.melrodex.sneakerhead.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CartListData;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ConfirmOrderActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ProductDescActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Shop;

/** The cart tab: the list, recommendations when empty, ticks, quantities, delete, a product, check out. */
public class CartTabTest extends HomeShop {

    /**
     * Titles of the products behind skus 100101, 100501 and 100301, as the list rows show them.
     */
    private static final String HIGH = "AirPeak 飞跃1代 高帮篮球鞋", SKATE = "NeoWalk 街头经典 板鞋", FAST = "StreetRun 疾风 竞速跑鞋";

    /**
     * The stub shop's live cart under the key "c:1"; tests fill it directly and read it back to
     * see what the app's requests changed.
     */
    private static List<Shop.CartLine> cart() {
        return server.shop().cart("c:1");
    }

    /**
     * Appends a line with a fresh id from the shop, and rows show in the order lines were put;
     * call it before cartTab so the first load already holds them.
     */
    private static void put(long skuId, int qty) {
        Shop.CartLine l = new Shop.CartLine();
        l.cartId = server.shop().nextId();
        l.skuId = skuId;
        l.qty = qty;
        cart().add(l);
    }

    /** Signs in with lines in the cart and opens the cart tab, its rows shown. */
    private static HomeActivity cartTab(int rows) {
        // Signing in comes first so that tapping cl4 loads a customer's cart rather than the
        // empty-cart view.
        signIn();
        HomeActivity home = openHome();
        click(home.findViewById(R.id.cl4));
        // Waiting for the exact row count means the cart has come back before any test touches a
        // row.
        waitFor(() -> list(home).getAdapter().getItemCount() == rows);
        return home;
    }

    private static RecyclerView list(HomeActivity home) {
        return home.findViewById(R.id.buyList);
    }

    private static View line(HomeActivity home, int i) {
        return row(list(home), i);
    }

    private static CheckBox tickAll(HomeActivity home) {
        // The select-all box has the same id, btnSelect, as every row's box, so the lookup starts
        // from the total's parent to avoid landing on a row.
        return ((ViewGroup) home.findViewById(R.id.textSumMoney).getParent()).findViewById(R.id.btnSelect);
    }

    private static void assertSum(HomeActivity home, String money, int ticked) {
        // The always-true wait only gives queued work its turn, so the labels reflect the last tap
        // before they are read.
        waitFor(() -> true);
        assertEquals(string(R.string.c_money_x, money), text(home, R.id.textSumMoney));
        assertEquals(string(R.string.settle_x, ticked), text(home, R.id.textSettle));
    }

    private static void confirmDialog() {
        // Deleting a line, or reducing one below one, asks first; this presses confirm on the
        // newest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void cartListsItsItemsAllTicked() {
        put(100101, 1);
        put(100501, 2);
        HomeActivity home = cartTab(2);
        assertEquals(List.of(HIGH, SKATE), names(list(home)));
        String row = texts(line(home, 1));
        // Row 1 is the skate line put with quantity 2: its spec texts "36" and "白绿", unit price
        // 499.00 and quantity must all appear among its texts.
        assertTrue(row, row.contains("36") && row.contains("白绿") && row.contains("¥499.00") && row.contains("2"));
        assertTrue(tickAll(home).isChecked());
        // Lines start ticked, so the total is 1299 + 2 × 499 = 2297.00 over 2 lines.
        assertSum(home, "2297.00", 2);
    }

    @Test
    public void emptyCartRecommendsProducts() {
        // Nothing is put in the cart here, so the tab shows recommendations instead of the list.
        HomeActivity home = openHome();
        click(home.findViewById(R.id.cl4));
        waitFor(() -> home.findViewById(R.id.reCommendList) != null);
        RecyclerView recommend = home.findViewById(R.id.reCommendList);
        // The recommendation grid is nested inside row 1 of reCommendList and fills later, so the
        // wait checks the row, the grid and its 4 items together.
        waitFor(() -> {
            View bottom = row(recommend, 1);
            return bottom != null && grid(bottom) != null && grid(bottom).getAdapter().getItemCount() == 4;
        });
        RecyclerView grid = grid(row(recommend, 1));
        assertEquals("AirPeak 飞跃1代 高帮篮球鞋", names(grid).get(0));
        row(grid, 2).performClick();
        // Tapping grid item 2 starts the next screen with 1005 in its "long" extra.
        assertEquals(1005L, shadowOf(home).getNextStartedActivity().getLongExtra("long", 0));
    }

    /**
     * Depth-first search for the first RecyclerView at or under v, v itself included; returns null
     * when there is none, so a wait that calls it can keep polling.
     */
    private static RecyclerView grid(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = grid(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void tickingOneOrAllChangesTheTotal() {
        put(100101, 1);
        put(100501, 2);
        HomeActivity home = cartTab(2);
        line(home, 0).findViewById(R.id.btnSelect).performClick();
        // Unticking the 1299 high-top leaves only the skate line, 2 × 499 = 998.00 over 1 line,
        // and select-all clears.
        assertSum(home, "998.00", 1);
        assertFalse(tickAll(home).isChecked());

        tickAll(home).performClick();
        assertSum(home, "2297.00", 2);
        // From all ticked, select-all unticks every line, leaving 0.00 and 0.
        tickAll(home).performClick();
        assertSum(home, "0.00", 0);
        line(home, 1).findViewById(R.id.btnSelect).performClick();
        line(home, 0).findViewById(R.id.btnSelect).performClick();
        // Ticking both lines by hand brings back 2297.00 and checks select-all again.
        assertSum(home, "2297.00", 2);
        assertTrue(tickAll(home).isChecked());
    }

    @Test
    public void quantityGoesUpAndDownWithinTheStock() {
        put(100101, 1);
        put(100701, 1);
        HomeActivity home = cartTab(2);
        line(home, 0).findViewById(R.id.btnAdd).performClick();
        // The add tap changes the server's cart and then the row's count, so each is waited on
        // separately.
        waitFor(() -> cart().get(0).qty == 2);
        waitFor(() -> "2".equals(texts(line(home, 0).findViewById(R.id.productNum)).trim()));
        // High-top at quantity 2 plus sku 100701 at 1999: 2 × 1299 + 1999 = 4597.00.
        assertSum(home, "4597.00", 2);

        line(home, 0).findViewById(R.id.btnReduce).performClick();
        waitFor(() -> cart().get(0).qty == 1);
        waitFor(() -> "1".equals(texts(line(home, 0).findViewById(R.id.productNum)).trim()));
        // Back to quantity 1: 1299 + 1999 = 3298.00.
        assertSum(home, "3298.00", 2);

        // the limited pair has one piece a size
        line(home, 1).findViewById(R.id.btnAdd).performClick();
        waitFor(() -> "该商品库存不足".equals(toast()));
        // The refused add leaves both the server quantity and the total unchanged.
        assertEquals(1, cart().get(1).qty);
        assertSum(home, "3298.00", 2);

        // one less than one asks to delete the line
        line(home, 0).findViewById(R.id.btnReduce).performClick();
        confirmDialog();
        waitFor(() -> cart().size() == 1 && list(home).getAdapter().getItemCount() == 1);
        // With the high-top line removed, only the ticked 1999 line remains.
        assertSum(home, "1999.00", 1);
    }

    @Test
    public void deleteKeepsTheOtherLinesTicks() {
        put(100101, 1);
        put(100501, 2);
        put(100301, 1);
        HomeActivity home = cartTab(3);
        // Unticking the skate line before deleting another line shows that the remaining lines
        // keep their own ticks.
        line(home, 1).findViewById(R.id.btnSelect).performClick();
        line(home, 0).findViewById(R.id.btnDelete).performClick();
        confirmDialog();
        waitFor(() -> list(home).getAdapter().getItemCount() == 2);
        assertEquals(2, cart().size());
        assertEquals(List.of(SKATE, FAST), names(list(home)));
        assertFalse(((CheckBox) line(home, 0).findViewById(R.id.btnSelect)).isChecked());
        assertTrue(((CheckBox) line(home, 1).findViewById(R.id.btnSelect)).isChecked());
        // Only the fast runner is ticked: 1099.00 over 1 line.
        assertSum(home, "1099.00", 1);

        // the last lines gone, the empty cart shows
        line(home, 0).findViewById(R.id.btnDelete).performClick();
        confirmDialog();
        waitFor(() -> list(home).getAdapter().getItemCount() == 1);
        line(home, 0).findViewById(R.id.btnDelete).performClick();
        confirmDialog();
        // viewNull also exists elsewhere on the home screen, so it is looked up inside the cart
        // fragment's view, tag "tab4".
        View cartTab = home.getSupportFragmentManager().findFragmentByTag("tab4").getView();
        waitFor(() -> cartTab.findViewById(R.id.viewNull).getVisibility() == View.VISIBLE);
        assertTrue(cart().isEmpty());
    }

    @Test
    public void lineOpensItsProduct() {
        put(100501, 1);
        HomeActivity home = cartTab(1);
        line(home, 0).findViewById(R.id.item).performClick();
        // follow builds the screen the row tap started, and productShown then waits for its
        // headline.
        ProductDescActivity desc = follow(home, ProductDescActivity.class);
        productShown(desc, "百搭板鞋 街头风格");
    }

    @Test
    public void checkOutWithNothingTickedIsRefused() {
        put(100101, 1);
        HomeActivity home = cartTab(1);
        // Select-all unticks the only line, so nothing is ticked.
        tickAll(home).performClick();
        assertSum(home, "0.00", 0);
        home.findViewById(R.id.btnSettle).performClick();
        waitFor(() -> "请选择要结算的商品".equals(toast()));
        // A refused settle starts no screen and creates no order on the server.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertTrue(server.shop().orders.isEmpty());
    }

    @Test
    public void checkOutTheTickedLines() {
        put(100101, 1);
        put(100501, 2);
        HomeActivity home = cartTab(2);
        // Unticking the skate line leaves only the high-top for checkout.
        line(home, 1).findViewById(R.id.btnSelect).performClick();
        home.findViewById(R.id.btnSettle).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(home).peekNextStartedActivity();
        // The confirm screen receives the ticked lines as a serialized CartListData in "object",
        // and the server order's id in "long".
        CartListData ticked = (CartListData) confirm.getSerializableExtra("object");
        assertEquals(1, ticked.getProdList().size());
        assertEquals(HIGH, ticked.getProdList().get(0).getTitle());
        Shop.Order order = server.shop().orders.get(confirm.getLongExtra("long", 0));
        assertEquals(1, order.items.size());
        // The server order holds only the ticked sku.
        assertEquals(100101, order.items.get(0).skuId);
        follow(home, ConfirmOrderActivity.class);
    }
}
