/*
 * Exercises the payment screen and the pages after it through Robolectric against the stub shop
 * server. openPay starts the pay screen directly with an order id and an amount, and waits until
 * the identity check is answered. That answer is either the verification dialog or the screen's
 * own isVerified flag. WeChat Pay's reply is simulated by sending an SDK message from a context
 * posing as WeChat's package and starting the app's pay entry with the resulting intent. Alipay's
 * outcome is set by a test flag on PayTask and by marking the order paid on the server. Tests then
 * check toasts, the order's payType and status, and which screen starts next.
 */
package com.melrodex.sneakerhead.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.OrderPayActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.PaySuccessfulActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support.IdentityVerificationDialog;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.OrderActivity2;
import com.melrodex.sneakerhead.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import stubserver.Shop;

/**
 * Paying an order: identity first, WeChat Pay, Alipay with the server's check, and the success
 * page with its way to the order list.
 */
public class PayTest extends CartShop {

    /** The pay screen as the order list's "pay" button opens it. */
    static ActivityController<OrderPayActivity> openPay(Shop.Order o) {
        // Extras as the pay screen is started with them: "string" holds the amount and "long" the
        // order id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class);
        intent.putExtra("string", "1299.00");
        intent.putExtra("long", o.orderId);
        ActivityController<OrderPayActivity> c = Robolectric.buildActivity(OrderPayActivity.class, intent).setup();
        // the identity check is answered: the dialog asks for it, or (nothing shows) the screen knows it
        waitFor(() -> dialog(c.get()) instanceof IdentityVerificationDialog || verifiedOn(c.get()));
        return c;
    }

    /**
     * Reads the pay screen's private isVerified field by reflection. Any reflection failure, such
     * as a renamed field, becomes an AssertionError.
     */
    static boolean verifiedOn(OrderPayActivity pay) {
        try {
            Field f = OrderPayActivity.class.getDeclaredField("isVerified");
            f.setAccessible(true);
            return f.getBoolean(pay);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void identityIsCheckedBeforePaying() {
        signIn();
        Shop.Order o = unpaidOrder();
        OrderPayActivity pay = openPay(o).get();
        waitFor(() -> dialog(pay) instanceof IdentityVerificationDialog && dialog(pay).isShowing());
        Dialog id = dialog(pay);
        EditText name = id.findViewById(R.id.name);
        EditText number = id.findViewById(R.id.identifyNum);
        // Empty or short input is refused before anything is sent. The checks run in order: name
        // first, then the number, then its length, each with its own toast.
        id.findViewById(R.id.commit).performClick();
        assertEquals("请输入您的姓名!", toast());
        name.setText("王小明");
        id.findViewById(R.id.commit).performClick();
        assertEquals("请输入您的身份证号码!", toast());
        // Fourteen characters fall short of a full number, so the length check fires.
        number.setText("11010519491231");
        id.findViewById(R.id.commit).performClick();
        assertEquals("请输入完整的身份证号码!", toast());
        // a wrong check digit: the server refuses it (5110)
        number.setText("110105194912310021");
        id.findViewById(R.id.commit).performClick();
        waitForToast(string(R.string.identity_mismatch));
        // A refused number is not stored on the customer.
        assertNull(server.shop().customer(1).idCardNo);

        // The same number with a different final character is accepted. The dialog closes, the
        // name and number are saved on the customer, and the screen shows the amount from its
        // "string" extra.
        number.setText("11010519491231002X");
        id.findViewById(R.id.commit).performClick();
        waitForToast("验证成功！");
        assertFalse(id.isShowing());
        assertEquals("11010519491231002X", server.shop().customer(1).idCardNo);
        assertEquals("王小明", server.shop().customer(1).idName);
        assertEquals("¥1299.00", texts(pay.findViewById(R.id.total)).trim());
    }

    @Test
    public void payButtonsWaitForTheIdentity() {
        signIn();
        Shop.Order o = unpaidOrder();
        OrderPayActivity pay = openPay(o).get();
        waitFor(() -> dialog(pay) instanceof IdentityVerificationDialog);
        Dialog id = dialog(pay);
        // Dismissing the dialog without verifying leaves the screen unverified. A pay button then
        // brings the dialog back instead of paying, and no pay type reaches the order.
        id.dismiss();
        click(pay.findViewById(R.id.btnZfbPay));
        assertTrue(id.isShowing());
        assertNull(o.payType);
    }

    @Test
    public void weChatPayWithoutWeChatSaysSoAndWeChatsAnswerLeadsToSuccess() {
        signIn();
        verified();
        Shop.Order o = unpaidOrder();
        ActivityController<OrderPayActivity> c = openPay(o);
        // Robolectric has no WeChat app installed, so the tap ends in the install toast, yet the
        // server's order already has payType wxpay. No success page opens at this point.
        click(c.get().findViewById(R.id.btnWxPay));
        waitForToast(string(R.string.install_wechat));
        assertEquals("wxpay", o.payType);
        assertFalse(started(PaySuccessfulActivity.class));

        // WeChat (paid on another phone's WeChat, say) answers the app's pay entry as it would
        server.markPaid(o.orderId);
        // The pay screen is paused while the entry screen runs and resumed after it. Once resumed,
        // with the order paid on the server, it starts the success page with the order id.
        c.pause();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, weChatPayAnswer(0)).setup().get();
        assertEquals(string(R.string.pay_ok), toast());
        assertTrue(entry.isFinishing());
        c.resume();
        Intent success = next(PaySuccessfulActivity.class);
        assertEquals(o.orderId, success.getLongExtra("long", 0));
    }

    @Test
    public void weChatPayFailureIsSaidAndStaysOnThePayScreen() {
        signIn();
        verified();
        Shop.Order o = unpaidOrder();
        ActivityController<OrderPayActivity> c = openPay(o);
        // A reply with errCode -1 is a failed payment. The entry shows the retry toast and closes,
        // and the resumed pay screen opens no success page.
        c.pause();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, weChatPayAnswer(-1)).setup().get();
        assertEquals(string(R.string.pay_fail_please_retry_later), toast());
        assertTrue(entry.isFinishing());
        c.resume();
        assertFalse(started(PaySuccessfulActivity.class));
    }

    /** The intent WeChat sends to the app's pay entry with its pay answer (through WeChat's own SDK channel). */
    static Intent weChatPayAnswer(int errCode) {
        // The reply's fields are written into a Bundle in the SDK's own format by toBundle.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx_prepay";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // A context whose package name is WeChat's, so the SDK message is sent as coming from
        // WeChat.
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The message is addressed to the app's own WXPayEntryActivity, with a sendresp command
        // naming the stub app id.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=wx_stub_appid";
        args.bundle = bundle;
        // send() has to succeed. The intent it started is taken off the application's
        // started-activity queue so the test can build the entry screen from it.
        assertTrue(MMessageActV2.send(weChat, args));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void alipayUnpaidIsCheckedWithTheServer() {
        signIn();
        verified();
        Shop.Order o = unpaidOrder();
        OrderPayActivity pay = openPay(o).get();
        // Here the Alipay call reports no payment. With the server still holding the order as
        // SUBMITTED, the screen shows the not-finished toast and starts nothing.
        click(pay.findViewById(R.id.btnZfbPay));
        waitForToast(string(R.string.pay_not_finished));
        assertEquals("alipay", o.payType);
        assertEquals("SUBMITTED", o.status);
        assertFalse(started(PaySuccessfulActivity.class));
    }

    @Test
    public void alipayPaidGoesOnToTheSuccessPage() {
        signIn();
        verified();
        Shop.Order o = unpaidOrder();
        // The flag is set before the pay screen opens, making the Alipay call report a payment.
        PayTask.PAID_FOR_TESTS = true;
        OrderPayActivity pay = openPay(o).get();
        click(pay.findViewById(R.id.btnZfbPay));
        // Alipay's server tells the shop once the pay parameters were used
        waitFor(() -> "alipay".equals(o.payType));
        // Only after the server marks the order paid does the success page start. It carries the
        // order id, and the pay screen finishes.
        server.markPaid(o.orderId);
        Intent success = next(PaySuccessfulActivity.class);
        assertEquals(o.orderId, success.getLongExtra("long", 0));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void successPageShowsThePaidOrderAndLeadsToTheOrderList() {
        signIn();
        Shop.Order o = unpaidOrder();
        server.markPaid(o.orderId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessfulActivity.class);
        intent.putExtra("long", o.orderId);
        PaySuccessfulActivity success = Robolectric.buildActivity(PaySuccessfulActivity.class, intent).setup().get();
        // Number, amount and pay method appear once the page has loaded the paid order. The goods
        // list may come later, so it is waited for on its own.
        waitFor(() -> texts(success.getWindow().getDecorView()).contains(o.orderNumber));
        String shown = texts(success.getWindow().getDecorView());
        assertTrue(shown, shown.contains("¥1299.00"));
        assertTrue(shown, shown.contains("支付宝"));
        waitFor(() -> texts(success.getWindow().getDecorView()).contains("NeoWalk 日常 帆布鞋"));

        // Back closes the page and starts the order list with ORDER_TYPE 2. That list, built from
        // the same intent, shows this order.
        click(success.findViewById(R.id.btnBack));
        assertTrue(success.isFinishing());
        Intent orders = next(OrderActivity2.class);
        assertEquals(2, orders.getIntExtra("ORDER_TYPE", 0));
        OrderActivity2 list = Robolectric.buildActivity(OrderActivity2.class, orders).setup().get();
        waitFor(() -> texts(list.getWindow().getDecorView()).contains(o.orderNumber));
    }
}
