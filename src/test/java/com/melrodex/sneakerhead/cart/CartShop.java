package com.melrodex.sneakerhead.cart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.ShopTest;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ProductDescActivity;
import com.melrodex.sneakerhead.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Shop;

/** The cart area's test base: product, cart, order and pay screens as the app reaches them. */
abstract class CartShop extends ShopTest {

    /** The pay answers are kept in statics: each test starts unpaid. */
    @Before
    public void unpaid() {
        PayTask.PAID_FOR_TESTS = false;
        WXPayEntryActivity.isPayOk = false;
    }

    /** Opens a product's detail as a search result or the cart row does ("long" = prodId), loaded. */
    static ProductDescActivity openProduct(long prodId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDescActivity.class);
        intent.putExtra("long", prodId);
        ProductDescActivity desc = Robolectric.buildActivity(ProductDescActivity.class, intent).setup().get();
        waitFor(() -> desc.findViewById(R.id.title) != null
                && ((TextView) desc.findViewById(R.id.title)).getText().length() > 0);
        return desc;
    }

    /**
     * The next activity started for the class (Robolectric keeps one list of started activities for the whole app, so
     * other screens' starts, such as the home's update offer, are skipped), waiting for it.
     */
    static Intent next(Class<? extends Activity> expected) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Starts, as Android would, the next activity asked for of the class. */
    static <T extends Activity> T open(Class<T> expected) {
        return Robolectric.buildActivity(expected, next(expected)).setup().get();
    }

    /** Whether any activity of the class was asked for (and not yet opened). */
    static boolean started(Class<? extends Activity> c) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** Waits for a toast with the text after the first `shown` toasts (ShadowToast.shownToastCount()). */
    static void waitForToast(String text, int shown) {
        waitFor(() -> ShadowToast.shownToastCount() > shown && text.equals(toast()));
    }

    /** The dialog the activity showed last (other screens, such as the home's update offer, show theirs too). */
    static Dialog dialog(Activity a) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c != a && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c == a) {
                return shown.get(i);
            }
        }
        return null;
    }

    static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Row i of a recycler view, laid out. */
    static View row(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    /** The seed customer's cart (after signIn). */
    static List<Shop.CartLine> cart() {
        return server.shop().cart("c:1");
    }

    static Shop.CartLine putInCart(long skuId, int qty) {
        Shop.CartLine l = new Shop.CartLine();
        l.cartId = server.shop().nextId();
        l.skuId = skuId;
        l.qty = qty;
        cart().add(l);
        return l;
    }

    /** A default delivery address of the seed customer. */
    static Shop.Address address() {
        Shop.Address a = new Shop.Address();
        a.addrId = server.shop().nextId();
        a.custId = 1;
        a.receiverName = "王小明";
        a.receiverPhone = PHONE;
        a.provinceCode = "310000";
        a.cityCode = "310100";
        a.districtCode = "310104";
        a.addrLine1 = "上海市徐汇区";
        a.addrLine2 = "漕溪北路88号";
        a.isDefault = 1;
        server.shop().addresses.put(a.addrId, a);
        return a;
    }

    /** The seed customer's real-name identity, as saved by an earlier check. */
    static void verified() {
        Shop.Customer c = server.shop().customer(1);
        c.idName = "王小明";
        c.idCardNo = "11010519491231002X";
    }

    /** An order the seed customer submitted and has not paid: one pair of sku 100101. */
    static Shop.Order unpaidOrder() {
        Shop shop = server.shop();
        Shop.Order o = new Shop.Order();
        o.orderId = shop.nextId();
        o.custId = 1;
        o.createdAt = System.currentTimeMillis();
        Shop.OrderItem i = new Shop.OrderItem();
        i.skuId = 100101;
        i.prodId = 1001;
        i.price = shop.sku(100101).price();
        i.qty = 1;
        o.items.add(i);
        o.subTotal = i.price;
        o.address = address();
        o.orderNumber = "SH20260101" + o.orderId;
        o.status = "SUBMITTED";
        shop.orders.put(o.orderId, o);
        return o;
    }
}
