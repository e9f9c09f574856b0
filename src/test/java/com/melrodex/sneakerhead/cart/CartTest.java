/*
 * Exercises the cart screen against the stub shop. Each case signs in, writes cart lines straight
 * into the server's data, and opens ShoppingCartActivity. It then drives rows through click, which
 * spaces taps past xUtils' click filter. Both sides are checked: what the screen shows (row texts,
 * sum, settle label, select boxes) and what the server now holds. Every server-backed change is
 * awaited with waitFor, because requests complete on other threads.
 */
package com.melrodex.sneakerhead.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CartCheckoutResultData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CartListData;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ConfirmOrderActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ProductDescActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support.ShoppingCartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Shop;

/**
 * The cart screen: quantity, remove, select, check out, and the recommendations of an
 * empty cart.
 */
public class CartTest extends CartShop {

    static ShoppingCartActivity openCart() {
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        // Ready means the empty view is visible for an empty cart, or the adapter holds exactly as
        // many rows as the server's cart; a list of the wrong length keeps waiting.
        waitFor(() -> cart().isEmpty() ? cart.findViewById(R.id.viewNull).getVisibility() == View.VISIBLE
                : rows(cart).getAdapter().getItemCount() == cart().size());
        return cart;
    }

    static RecyclerView rows(ShoppingCartActivity cart) {
        return cart.findViewById(R.id.buyList);
    }

    /** The bottom bar's select-all box (each row has a btnSelect too). */
    static CheckBox selectAll(ShoppingCartActivity cart) {
        // Searching from the sum label's parent, the bottom bar, avoids matching a row's
        // btnSelect, which a search from the activity could find.
        return ((View) cart.findViewById(R.id.textSumMoney).getParent()).findViewById(R.id.btnSelect);
    }

    static String sum(ShoppingCartActivity cart) {
        return ((TextView) cart.findViewById(R.id.textSumMoney)).getText().toString();
    }

    static String settle(ShoppingCartActivity cart) {
        return ((TextView) cart.findViewById(R.id.textSettle)).getText().toString();
    }

    @Test
    public void cartListsItsItemsAllSelected() {
        signIn();
        putInCart(100101, 1);
        putInCart(100203, 2);
        ShoppingCartActivity cart = openCart();
        assertEquals(2, rows(cart).getAdapter().getItemCount());
        String first = texts(row(rows(cart), 0));
        assertTrue(first, first.contains("AirPeak 飞跃1代 高帮篮球鞋"));
        assertTrue(first, first.contains("40"));
        assertTrue(first, first.contains("¥1299.00"));
        assertTrue(texts(row(rows(cart), 1)).contains("2"));
        assertTrue(selectAll(cart).isChecked());
        // Every line starts selected, so the sum is 1299.00 + 2 × 899.00 = 3097.00.
        assertEquals("¥3097.00", sum(cart));
        assertEquals(string(R.string.settle_x, 2), settle(cart));
    }

    @Test
    public void plusAndMinusChangeTheQuantity() {
        signIn();
        Shop.CartLine line = putInCart(100101, 1);
        ShoppingCartActivity cart = openCart();
        click(row(rows(cart), 0).findViewById(R.id.btnAdd));
        // One pair at 1299.00 becomes two, 2598.00; the server line's qty is checked too, so the
        // change was sent and not only drawn.
        waitFor(() -> "¥2598.00".equals(sum(cart)));
        assertEquals("2", ((TextView) row(rows(cart), 0).findViewById(R.id.productNum)).getText().toString());
        assertEquals(2, line.qty);
        click(row(rows(cart), 0).findViewById(R.id.btnReduce));
        waitFor(() -> "¥1299.00".equals(sum(cart)));
        assertEquals(1, line.qty);
    }

    @Test
    public void plusPastTheStockIsRefused() {
        signIn();
        // one piece a size (5009), and one sold out since it was put in the cart (5011)
        Shop.CartLine line = putInCart(100701, 1);
        Shop.CartLine soldOut = putInCart(100901, 1);
        ShoppingCartActivity cart = openCart();
        // The same text is already the latest toast after the first refusal, so counting toasts
        // lets the second wait require a new one.
        int shown = ShadowToast.shownToastCount();
        click(row(rows(cart), 0).findViewById(R.id.btnAdd));
        waitForToast("该商品库存不足", shown);
        click(row(rows(cart), 1).findViewById(R.id.btnAdd));
        waitForToast("该商品库存不足", shown + 1);
        assertEquals("1", ((TextView) row(rows(cart), 0).findViewById(R.id.productNum)).getText().toString());
        assertEquals("1", ((TextView) row(rows(cart), 1).findViewById(R.id.productNum)).getText().toString());
        // Neither line grew, so the sum is still the two single prices together.
        assertEquals("¥2698.00", sum(cart));
        assertEquals(1, line.qty);
        assertEquals(1, soldOut.qty);
    }

    @Test
    public void removedItemsLeaveTheCartAndTheLastShowsRecommendations() {
        signIn();
        putInCart(100101, 1);
        Shop.CartLine other = putInCart(100203, 1);
        ShoppingCartActivity cart = openCart();
        click(row(rows(cart), 0).findViewById(R.id.btnDelete));
        // Deleting asks for confirmation in a dialog owned by the cart activity; the server
        // removal is awaited before the list's row count.
        dialog(cart).findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> cart().size() == 1);
        waitFor(() -> rows(cart).getAdapter().getItemCount() == 1);
        assertEquals("¥899.00", sum(cart));
        assertEquals(string(R.string.settle_x, 1), settle(cart));
        // The survivor is the same CartLine object, which shows the first line was removed and not
        // the second.
        assertEquals(other, cart().get(0));

        // minus at one piece asks to remove it too
        click(row(rows(cart), 0).findViewById(R.id.btnReduce));
        dialog(cart).findViewById(R.id.btnConfirm).performClick();
        // Removing the last line swaps the list for the empty view, after which the recommendation
        // list fills from the server.
        waitFor(() -> cart.findViewById(R.id.viewNull).getVisibility() == View.VISIBLE);
        assertTrue(cart().isEmpty());
        RecyclerView recommend = cart.findViewById(R.id.reCommendList);
        waitFor(() -> texts(row(recommend, 1)).contains("NeoWalk 日常 帆布鞋"));
    }

    @Test
    public void selectionDecidesTheSum() {
        signIn();
        putInCart(100101, 1);
        putInCart(100203, 2);
        ShoppingCartActivity cart = openCart();
        CheckBox all = selectAll(cart);
        // Unticking the first row (1299.00) leaves 2 × 899.00 = 1798.00 and one line to settle,
        // and it clears select-all.
        click(row(rows(cart), 0).findViewById(R.id.btnSelect));
        waitFor(() -> "¥1798.00".equals(sum(cart)));
        assertEquals(string(R.string.settle_x, 1), settle(cart));
        assertFalse(all.isChecked());

        click(all);
        // Read without waiting, so select-all updates the rows and the sum on the main thread at
        // once.
        assertEquals("¥3097.00", sum(cart));
        assertEquals(string(R.string.settle_x, 2), settle(cart));
        assertTrue(((CheckBox) row(rows(cart), 0).findViewById(R.id.btnSelect)).isChecked());

        // A second click unticks every row, giving 0.00 and nothing to settle.
        click(all);
        assertEquals("¥0.00", sum(cart));
        assertEquals(string(R.string.settle_x, 0), settle(cart));
    }

    @Test
    public void checkoutOfTheSelectedItemsOpensTheOrderConfirmation() {
        signIn();
        putInCart(100101, 1);
        putInCart(100203, 2);
        ShoppingCartActivity cart = openCart();
        // Unticks sku 100101, so only the two pairs of 100203 are checked out.
        click(row(rows(cart), 0).findViewById(R.id.btnSelect));
        click(cart.findViewById(R.id.btnSettle));
        Intent confirm = next(ConfirmOrderActivity.class);
        // The "long" extra names a server order in CHECKOUT state holding only the ticked line.
        long checkoutId = confirm.getLongExtra("long", 0);
        Shop.Order o = server.shop().orders.get(checkoutId);
        assertEquals("CHECKOUT", o.status);
        assertEquals(1, o.items.size());
        assertEquals(100203, o.items.get(0).skuId);
        assertEquals(2, o.items.get(0).qty);
        // The ticked lines and the checkout result travel as Serializable extras; the subtotal is
        // 2 × 899.00, written without a currency sign.
        CartListData ticked = (CartListData) confirm.getSerializableExtra("object");
        assertEquals(1, ticked.getProdList().size());
        assertEquals("1798.00", ((CartCheckoutResultData) confirm.getSerializableExtra("object2")).getSubTotal());
    }

    @Test
    public void recommendationOfAnEmptyCartOpensTheProduct() {
        signIn();
        ShoppingCartActivity cart = openCart();
        RecyclerView recommend = cart.findViewById(R.id.reCommendList);
        waitFor(() -> texts(row(recommend, 1)).contains("StreetRun 疾风 竞速跑鞋"));
        // Row 1 of the recommendation list holds a nested grid, whose second item opens product
        // 1003.
        RecyclerView grid = row(recommend, 1).findViewById(R.id.recyclerView);
        assertTrue(row(grid, 1).performClick());
        Intent product = next(ProductDescActivity.class);
        assertEquals(1003L, product.getLongExtra("long", 0));
        // Opening a product from the recommendations also finishes the cart screen.
        assertTrue(cart.isFinishing());
        // The product screen is built from the captured intent, then awaited until the product's
        // text has loaded.
        ProductDescActivity desc = Robolectric.buildActivity(ProductDescActivity.class, product).setup().get();
        waitFor(() -> texts(desc.getWindow().getDecorView()).contains("碳板竞速 轻盈推进"));
    }
}
