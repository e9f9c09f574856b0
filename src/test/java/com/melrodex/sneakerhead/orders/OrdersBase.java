package com.melrodex.sneakerhead.orders;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.ShopTest;
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity;
import com.melrodex.sneakerhead.buisness.home.view.impl.UserInfoFragment;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CartCheckoutResultData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CheckRequestItem;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CheckoutRequest;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.OrderSubmitRequest;
import com.melrodex.sneakerhead.buisness.shoppingCart.model.CartModel;
import com.melrodex.sneakerhead.buisness.shoppingCart.model.OrderModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CancelOrderParameter;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.ConfirmOrderParameter;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.EvaluateParameter;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.SaveAddressParameter;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.EvaluateOrderActivity;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import stubserver.Shop;

/**
 * Setup through the shop calls the app itself makes (its Retrofit services with the signed-in token), and the
 * screen steps the order, address and list tests share.
 */
abstract class OrdersBase extends ShopTest {

    /** The app keeps this static for the process: each test starts with no product reviewed. */
    @Before
    public void freshApp() {
        EvaluateOrderActivity.mProdId = 0;
    }

    private static RequestBody json(Object o) {
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(o));
    }

    /** Adds an address in 北京市东城区 as the address screen sends it; gives its id. */
    static long addAddress(String name, String phone, boolean isDefault) {
        RetrofitUtils.createTokenService(UserInfoModel.AddressModel.class).addAddressInfoDetail(json(new SaveAddressParameter(
                0, "长安街1号", "200001", "110000", "110100", "110101", isDefault ? 1 : 0, phone, "公司", name)))
                .toBlocking().first();
        long id = 0;
        for (Shop.Address a : server.shop().addresses.values()) {
            id = Math.max(id, a.addrId);
        }
        return id;
    }

    /** Checks out qty pieces of the SKU as the cart does (the order confirmation screen's data). */
    static CartCheckoutResultData checkout(long skuId, int qty) {
        CheckRequestItem item = new CheckRequestItem();
        item.setSkuId(skuId);
        item.setQuantity(qty);
        CheckoutRequest checkout = new CheckoutRequest();
        checkout.setItemList(Collections.singletonList(item));
        return RetrofitUtils.createTokenService(CartModel.class).checkout(checkout).toBlocking().first();
    }

    /** Checks out qty pieces of the SKU and submits the order to the address, as the cart's screens do. */
    static long placeOrder(long skuId, int qty, long addressId, boolean usePoints) {
        CartCheckoutResultData c = checkout(skuId, qty);
        OrderModel orders = RetrofitUtils.createTokenService(OrderModel.class);
        if (usePoints) {
            orders.useOrderCoupon(c.getCheckoutId(), c.getOfferCodeId()).toBlocking().first();
        }
        OrderSubmitRequest submit = new OrderSubmitRequest();
        submit.setOrderId(c.getCheckoutId());
        submit.setAddressId(addressId);
        orders.submitOrder(submit).toBlocking().first();
        return c.getCheckoutId();
    }

    /** A received order (paid, shipped, receipt confirmed by the app's call), ready to rate. */
    static long receivedOrder(long skuId, long addressId) {
        long id = placeOrder(skuId, 1, addressId, false);
        server.markPaid(id);
        server.ship(id);
        RetrofitUtils.createTokenService(UserInfoModel.OrderModel.class).confirm(json(new ConfirmOrderParameter(id)))
                .toBlocking().first();
        return id;
    }

    /** Reviews an item of a received order by the app's own call (image: a URL or null). */
    static void review(long orderId, long skuId, int rating, String comment, String image) {
        RetrofitUtils.createTokenService(UserInfoModel.OrderModel.class).addEvaluateInfo(json(new EvaluateParameter(
                orderId, skuId, rating, comment, image == null ? null : Collections.singletonList(image))))
                .toBlocking().first();
    }

    /** The row of a list that shows this text. */
    static View rowOf(ViewGroup list, String shown) {
        View v = text(list, shown);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Cancels the order by the app's own call. */
    static void cancelOrder(long id) {
        RetrofitUtils.createTokenService(UserInfoModel.OrderModel.class).cancelOrder(json(new CancelOrderParameter(id, 1)))
                .toBlocking().first();
    }

    /** The "Me" tab of a fresh home screen; gives its view. */
    static View meTab() {
        HomeActivity home = openHome();
        click(home.findViewById(R.id.cl5));
        View[] me = new View[1];
        waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof UserInfoFragment && f.getView() != null) {
                    me[0] = f.getView();
                }
            }
            return me[0] != null;
        });
        return me[0];
    }

    /** Starts, as Android would, the activity a fragment or view of the "Me" tab asked for. */
    static <T extends Activity> T followFrom(View v, Class<T> expected) {
        return follow((Activity) v.getContext(), expected);
    }

    /** The visible view showing exactly this text under root (after the looper has laid it out). */
    static TextView text(View root, String text) {
        waitFor(() -> find(root, text) != null);
        return find(root, text);
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Confirms the dialog on screen (AppDialog). */
    static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        d.findViewById(R.id.btnConfirm).performClick();
    }

    /** The activity started from the Application (ARouter without a context). */
    static <T extends Activity> T followRouted(Class<T> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("nothing routed", next != null);
        assertTrue("routed to " + next.getComponent(), expected.getName().equals(next.getComponent().getClassName()));
        return org.robolectric.Robolectric.buildActivity(expected, next).setup().get();
    }
}
