/*
 * Drives the order confirmation screen through Robolectric against the stub shop server. Each test
 * seeds a signed-in customer with one pair in the cart and settles the cart to reach the
 * confirmation. It then acts on the screen's views and checks both what the screen shows and the
 * order record the server holds. The order is looked up by the id the confirmation was started
 * with, so server-side checks read the same checkout the screen is working on. Picker screens for
 * addresses and coupons are built by hand from the intent the confirmation started, and their
 * result is fed back with receiveResult, as Android would deliver it.
 */
package com.melrodex.sneakerhead.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ConfirmOrderActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ConfirmOrderCouponActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.OrderPayActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support.ShoppingCartActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.AddressManagementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Shop;

/** Confirming an order: address, identity, message, submit, cancel; its coupons and points. */
public class ConfirmOrderTest extends CartShop {

    /** Checks out one pair of sku 100101 (1299 yuan) from the cart and opens the confirmation, loaded. */
    static ConfirmOrderActivity confirm() {
        // The order matters: a signed-in customer, then a cart line, then the Settle tap. The
        // tests only find a checkout order on the server once Settle has been tapped.
        signIn();
        putInCart(100101, 1);
        ShoppingCartActivity cart = CartTest.openCart();
        click(cart.findViewById(R.id.btnSettle));
        // This is the confirmation the Settle tap started. Its intent's "long" extra is the
        // checkout id that order() looks up.
        ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class);
        // the identity line comes after the addresses
        waitFor(() -> text(confirm, R.id.identity).length() > 0);
        return confirm;
    }

    /**
     * Reads a TextView's current text as a String. An id naming some other view type fails with
     * ClassCastException, and an id not on the screen fails with NullPointerException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Finds the server's order under the "long" extra of the confirmation's start intent. With no
     * such extra the key falls back to 0.
     */
    static Shop.Order order(ConfirmOrderActivity confirm) {
        return server.shop().orders.get(confirm.getIntent().getLongExtra("long", 0));
    }

    @Test
    public void submitWithAddressAndMessageGoesOnToPay() {
        // The address is seeded before confirm() so the receiver block can be filled from it. Its
        // addrId is checked again on the submitted order.
        Shop.Address a = address();
        ConfirmOrderActivity confirm = confirm();
        assertEquals("王小明", text(confirm, R.id.receiverName));
        assertEquals(PHONE, text(confirm, R.id.receiverPhone));
        assertTrue(text(confirm, R.id.address).contains("漕溪北路88号"));
        assertEquals(string(R.string.identity_not_verified), text(confirm, R.id.identity));
        assertTrue(texts(confirm.findViewById(R.id.goodsList)).contains("AirPeak 飞跃1代 高帮篮球鞋"));
        // With a 1299.00 line and ¥0.00 shipping, subtotal and total are the same figure.
        assertEquals("¥1299.00", text(confirm, R.id.subTotal));
        assertEquals("¥0.00", text(confirm, R.id.shipping));
        assertEquals("¥1299.00", text(confirm, R.id.total));

        ((EditText) confirm.findViewById(R.id.message)).setText("请周末送货");
        // Submitting turns the checkout into a SUBMITTED order carrying the message and the
        // address, and empties the cart. It starts payment with the order id in "long" and the
        // amount, without the currency sign, in "string".
        click(confirm.findViewById(R.id.btnSubmit));
        Intent pay = next(OrderPayActivity.class);

        Shop.Order o = order(confirm);
        assertEquals("SUBMITTED", o.status);
        assertEquals("请周末送货", o.message);
        assertEquals(a.addrId, o.address.addrId);
        assertTrue(cart().isEmpty());
        assertEquals(o.orderId, pay.getLongExtra("long", 0));
        assertEquals("1299.00", pay.getStringExtra("string"));
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void anotherAddressIsPickedFromTheAddressList() {
        // Two addresses: the first stays the default and is shown first. The second is changed on
        // its returned server record into a non-default address under another name before the
        // confirmation loads.
        address();
        Shop.Address office = address();
        office.isDefault = 0;
        office.receiverName = "李四";
        office.addrLine1 = "北京市朝阳区";
        office.addrLine2 = "建国路1号";
        ConfirmOrderActivity confirm = confirm();
        assertEquals("王小明", text(confirm, R.id.receiverName));

        click(confirm.findViewById(R.id.addressLayout));
        Intent pick = next(AddressManagementActivity.class);
        // The address list is opened in select mode, flagged by SELECT_ADDRESS = 1.
        assertEquals(1, pick.getIntExtra("SELECT_ADDRESS", 0));
        AddressManagementActivity addresses = Robolectric.buildActivity(AddressManagementActivity.class, pick).setup().get();
        RecyclerView list = addresses.findViewById(R.id.rl_address_management);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The list's row order is not assumed, so the row holding the second name is picked by its
        // text.
        View row = texts(row(list, 0)).contains("李四") ? row(list, 0) : row(list, 1);
        assertTrue(row.findViewById(R.id.ll_address_management).performClick());
        // Back closes the list with the picked address as its result. That result is then handed
        // to the confirmation as Android would deliver it.
        addresses.findViewById(R.id.btnBack1).performClick();
        assertTrue(addresses.isFinishing());
        shadowOf(confirm).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("李四", text(confirm, R.id.receiverName));
        assertTrue(text(confirm, R.id.address).contains("建国路1号"));

        click(confirm.findViewById(R.id.btnSubmit));
        next(OrderPayActivity.class);
        assertEquals(office.addrId, order(confirm).address.addrId);
    }

    @Test
    public void verifiedIdentityShowsItsName() {
        address();
        verified();
        ConfirmOrderActivity confirm = confirm();
        // Once the identity is verified, the identity line shows the verified name instead of the
        // not-verified text.
        assertEquals("王小明", text(confirm, R.id.identity));
    }

    @Test
    public void submitWithoutAnAddressAsksForOne() {
        ConfirmOrderActivity confirm = confirm();
        // With no address at all, submitting stops on the client: a toast, the checkout stays in
        // CHECKOUT and no payment screen starts.
        click(confirm.findViewById(R.id.btnSubmit));
        assertEquals(string(R.string.please_choose_address), toast());
        assertEquals("CHECKOUT", order(confirm).status);
        assertFalse(started(OrderPayActivity.class));
    }

    @Test
    public void leavingCancelsTheCheckout() {
        address();
        ConfirmOrderActivity confirm = confirm();
        // The id is kept before leaving, because afterwards the checkout is gone from the server.
        long checkoutId = order(confirm).orderId;
        // the title bar's back, as the hardware back, cancels it first
        click(confirm.findViewById(R.id.btnBack));
        waitFor(confirm::isFinishing);
        // Cancelling deletes the checkout order but leaves the cart line in place.
        assertNull(server.shop().orders.get(checkoutId));
        assertEquals(1, cart().size());
    }

    /** Opens the coupon list from the confirmation, taps row i, and hands its answer back. */
    static void chooseCoupon(ConfirmOrderActivity confirm, int i) {
        click(confirm.findViewById(R.id.couponLayout));
        // The coupon list is started for a result, so its intent comes from the for-result queue.
        // Passing the same intent back lets receiveResult find the matching request code.
        Intent open = shadowOf(confirm).getNextStartedActivityForResult().intent;
        ConfirmOrderCouponActivity coupons = Robolectric.buildActivity(ConfirmOrderCouponActivity.class, open).setup().get();
        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        assertTrue(row(list, i).findViewById(R.id.ll_item).performClick());
        // A row tap finishes the list with that coupon as its answer.
        waitFor(coupons::isFinishing);
        shadowOf(confirm).receiveResult(open, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    /**
     * Opens the coupon list and returns the text of the row whose tick is visible, or null if none
     * is. If several are ticked, the last one wins. It closes the list with finish() and sends
     * nothing back.
     */
    static String tickedCoupon(ConfirmOrderActivity confirm) {
        click(confirm.findViewById(R.id.couponLayout));
        Intent open = shadowOf(confirm).getNextStartedActivityForResult().intent;
        ConfirmOrderCouponActivity coupons = Robolectric.buildActivity(ConfirmOrderCouponActivity.class, open).setup().get();
        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        String ticked = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            if (r.findViewById(R.id.iv_select).getVisibility() == View.VISIBLE) {
                ticked = texts(r);
            }
        }
        coupons.finish();
        return ticked;
    }

    @Test
    public void couponIsAppliedSwitchedAndDropped() {
        address();
        ConfirmOrderActivity confirm = confirm();
        Shop.Order o = order(confirm);

        // Row 0 takes 50 off: 1299 − 50 = 1249, shown as -¥50.00 on the offer line, and the order
        // on the server records that coupon's code.
        chooseCoupon(confirm, 0);
        waitFor(() -> "¥1249.00".equals(text(confirm, R.id.total)));
        assertEquals("-¥50.00", text(confirm, R.id.offerValue));
        assertEquals("满500减50", text(confirm, R.id.couponText));
        assertEquals("满500减50", server.shop().coupons.get(o.couponCode).offer.name);
        assertTrue(tickedCoupon(confirm).contains("满500减50"));

        // another coupon: the one in use is dropped first
        chooseCoupon(confirm, 1);
        // Row 1 takes 20 off the full price: 1299 − 20 = 1279, not 1249 − 20. So only one coupon
        // is applied at a time.
        waitFor(() -> "¥1279.00".equals(text(confirm, R.id.total)));
        assertEquals("新人券20元", text(confirm, R.id.couponText));
        assertEquals("新人券20元", server.shop().coupons.get(o.couponCode).offer.name);

        // the one in use again: dropped
        chooseCoupon(confirm, 1);
        waitFor(() -> "¥1299.00".equals(text(confirm, R.id.total)));
        assertEquals(string(R.string.choose_coupon), text(confirm, R.id.couponText));
        // Dropping the coupon clears the code on the order and leaves no row ticked in the list.
        assertNull(o.couponCode);
        assertNull(tickedCoupon(confirm));
    }

    @Test
    public void pointsPayPartOfTheOrder() {
        address();
        ConfirmOrderActivity confirm = confirm();
        CheckBox credit = confirm.findViewById(R.id.btnCredit);
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.creditLayout).getVisibility());
        // Ticking the box spends 1500 points for 15 off: 1299 − 15 = 1284. The points are recorded
        // on the order.
        click(credit);
        waitFor(() -> "¥1284.00".equals(text(confirm, R.id.total)));
        assertTrue(credit.isChecked());
        assertEquals(1500, order(confirm).pointsUsed);

        // Unticking sets the order's points back to 0 and the total back to 1299.
        click(credit);
        waitFor(() -> "¥1299.00".equals(text(confirm, R.id.total)));
        assertEquals(0, order(confirm).pointsUsed);
    }
}
