/*
 * Drives the order screens end to end under Robolectric against the stub shop server. Each test
 * sets up orders through the base class's app calls and server.markPaid/ship, opens the order list
 * from a fresh home screen's Me tab, finds a row by its order number, and then acts on buttons,
 * dialogs and the screens they start. Checks read both the UI text and the stub shop's state:
 * order status, stock, stored comments and uploads. Lookups go through waitFor rather than
 * assuming layout is done, because fragments, adapters and rows appear asynchronously. Activities
 * started for a result are built by hand from the recorded intent, and their results are fed back
 * the same way.
 */
package com.melrodex.sneakerhead.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.OrderPayActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.OrderActivity2;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.OrderDetailActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.AllOrderFragment;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.EvaluateActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.EvaluateOrderActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.OrderTrackingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.Shop;

/** The orders by status, cancel, pay, confirm receipt, detail, logistics, rating and reviewing. */
public class OrderTest extends OrdersBase {
    /** NeoWalk 街头经典 板鞋, size 36: 499.00, shipping free. */
    private static final long SKU = 100501;

    /**
     * Each call opens a new home screen, so every use starts from a fresh Me tab; button picks
     * which entry of the Me tab is clicked, and the order screen it starts is returned.
     */
    private static OrderActivity2 ordersFromMe(int button) {
        View me = meTab();
        click(me.findViewById(button));
        return followFrom(me, OrderActivity2.class);
    }

    /** The order list of a tab, once it shows n orders. */
    private static RecyclerView tab(OrderActivity2 a, int index, int n) {
        // A one-element array, so the waitFor lambda can hand the found list back out.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            // Scans every fragment on each retry, because the pager creates tab fragments lazily;
            // if several match index, the last one found wins.
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof AllOrderFragment && f.requireArguments().getInt("int") == index && f.getView() != null) {
                    list[0] = f.requireView().findViewById(R.id.order_list);
                }
            }
            // Requires n rows in the adapter and, unless n is 0, at least one laid-out child;
            // otherwise a later row lookup could run before any row view exists.
            return list[0] != null && list[0].getAdapter().getItemCount() == n && (n == 0 || list[0].getChildCount() > 0);
        });
        return list[0];
    }

    /** The row of the order with this number. */
    private static View row(RecyclerView list, long orderId) {
        // Rows are matched by the exact order number text the stub shop holds, and the search
        // climbs from that text view to the list's direct child.
        return rowOf(list, server.shop().orders.get(orderId).orderNumber);
    }

    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.tv_orderType)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The stub shop's own status string for the order, independent of what the screen shows.
     */
    private static String order(long id) {
        return server.shop().orders.get(id).status;
    }

    @Test
    public void unpaidTabListsPendingOrders() {
        signIn();
        long address = addAddress("张三", "13900001111", true);
        long paid = placeOrder(SKU, 1, address, false);
        server.markPaid(paid);
        long unpaid = placeOrder(SKU, 1, address, false);
        // btnWaitPay must open the order screen on pager item 1, which the next line checks.
        OrderActivity2 orders = ordersFromMe(R.id.btnWaitPay);
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.vp_order)).getCurrentItem());
        // The paid order must not appear here: the tab has to settle at exactly 1 row.
        View row = row(tab(orders, 1, 1), unpaid);
        String shown = texts(row);
        // 499.00 is one piece of the SKU with free shipping, so the row shows ¥499.00 as its
        // total.
        assertTrue(shown, shown.contains("待支付") && shown.contains("共1件商品") && shown.contains("¥499.00")
                && shown.contains("NeoWalk 街头经典 板鞋") && shown.contains("免运费"));
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void eachStatusShowsItsButtons() {
        signIn();
        long address = addAddress("张三", "13900001111", true);
        long cancelled = placeOrder(SKU, 1, address, false);
        cancelOrder(cancelled);
        long received = receivedOrder(SKU, address);
        long shipped = placeOrder(SKU, 1, address, false);
        server.markPaid(shipped);
        server.ship(shipped);
        long paid = placeOrder(SKU, 1, address, false);
        server.markPaid(paid);
        long unpaid = placeOrder(SKU, 1, address, false);
        // Five orders in five states: cancelled, received, shipped, paid and unpaid.
        RecyclerView all = tab(ordersFromMe(R.id.btnAll), 0, 5);

        View r = row(all, unpaid);
        assertEquals("待支付", status(r));
        assertTrue(shown(r, R.id.viewBtnCancelOrder) && shown(r, R.id.viewBtnOrderPay) && !shown(r, R.id.viewBtnConfirmReceive)
                && !shown(r, R.id.btnEvaluation) && !shown(r, R.id.btnOrderTrace));
        r = row(all, paid);
        assertEquals("待发货", status(r));
        assertTrue(shown(r, R.id.viewBtnCancelOrder) && !shown(r, R.id.viewBtnOrderPay) && !shown(r, R.id.viewBtnConfirmReceive)
                && !shown(r, R.id.btnEvaluation));
        View s = row(all, shipped);
        assertEquals("待收货", status(s));
        assertTrue(!shown(s, R.id.viewBtnCancelOrder) && !shown(s, R.id.viewBtnOrderPay) && shown(s, R.id.viewBtnConfirmReceive)
                && !shown(s, R.id.btnEvaluation) && shown(s, R.id.btnOrderTrace));
        // The tracking number loads after the row binds, hence the wait; the stub derives it from
        // the order id, for example id 7 gives SF1000000007.
        waitFor(() -> ((TextView) s.findViewById(R.id.orderTrackingNo)).getText().toString().equals("快递单号 SF" + (1_000_000_000L + shipped)));
        assertTrue(((TextView) s.findViewById(R.id.orderTrackingNoContent)).getText().toString().startsWith("顺丰速运已揽收"));
        r = row(all, received);
        assertEquals("待评价", status(r));
        assertTrue(!shown(r, R.id.viewBtnCancelOrder) && !shown(r, R.id.viewBtnConfirmReceive) && shown(r, R.id.btnEvaluation));
        r = row(all, cancelled);
        assertEquals("已取消", status(r));
        // A cancelled row hides its whole button bar and money area, not just single buttons.
        assertTrue(!shown(r, R.id.rl_btn_all) && !shown(r, R.id.rl_money) && !shown(r, R.id.btnOrderTrace));
    }

    @Test
    public void loadMoreBringsTheNextPageOnce() {
        signIn();
        long address = addAddress("张三", "13900001111", true);
        // Twelve orders against a first page of 10 leaves exactly 2 for the second page.
        for (int i = 0; i < 12; i++) {
            placeOrder(100601, 1, address, false);
        }
        OrderActivity2 orders = ordersFromMe(R.id.btnAll);
        RecyclerView all = tab(orders, 0, 10);
        // at the end of the list, pulled up (again while the rows still settle)
        waitFor(() -> {
            if (all.getAdapter().getItemCount() == 12) {
                return true;
            }
            all.scrollBy(0, 100_000);
            drag((View) all.getParent(), -400);
            return false;
        });
        // Exactly 12 afterwards, so page 2 was appended once and not twice.
        tab(orders, 0, 12);
        // back from another tab: page 1 again, not page 2 twice
        ViewPager pager = orders.findViewById(R.id.vp_order);
        // All twelve orders are unpaid, so tab 1 also shows a first page of 10.
        pager.setCurrentItem(1);
        tab(orders, 1, 10);
        pager.setCurrentItem(0);
        // Returning to tab 0 must reload page 1, giving 10 rows; 12 or more would mean a stale or
        // repeated page.
        tab(orders, 0, 10);
    }

    @Test
    public void emptyTabShowsTheEmptyView() {
        signIn();
        OrderActivity2 orders = ordersFromMe(R.id.btnWaitReceive);
        RecyclerView list = tab(orders, 2, 0);
        // The empty view sits two levels above the list, in the fragment's layout.
        View empty = ((View) list.getParent().getParent()).findViewById(R.id.rl_mr);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void cancelAnUnpaidOrder() {
        signIn();
        long address = addAddress("张三", "13900001111", true);
        // Two pieces take stock from 15 to 13; cancelling must give both back, so 15 is expected
        // again.
        long id = placeOrder(SKU, 2, address, false);
        assertEquals(13, server.shop().sku(SKU).stock);
        OrderActivity2 orders = ordersFromMe(R.id.btnWaitPay);
        RecyclerView list = tab(orders, 1, 1);
        click(row(list, id).findViewById(R.id.viewBtnCancelOrder));
        confirmDialog();
        // In the unpaid tab a cancelled order drops out of the list, unlike the All tab.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        View empty = ((View) list.getParent().getParent()).findViewById(R.id.rl_mr);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("CANCELED", order(id));
        assertEquals(15, server.shop().sku(SKU).stock);
    }

    @Test
    public void cancelInTheAllTabMarksTheRowCancelled() {
        signIn();
        long address = addAddress("张三", "13900001111", true);
        long id = placeOrder(SKU, 1, address, false);
        server.markPaid(id);
        // A paid order can still be cancelled, and its row shows the cancel button.
        RecyclerView list = tab(ordersFromMe(R.id.btnAll), 0, 1);
        click(row(list, id).findViewById(R.id.viewBtnCancelOrder));
        confirmDialog();
        waitFor(() -> "CANCELED".equals(order(id)) && status(row(list, id)).equals("已取消"));
        assertTrue(!shown(row(list, id), R.id.rl_btn_all));
        // In the All tab the row stays and is redrawn as cancelled, so the count stays at 1.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void payAPendingOrderOpensThePayScreen() {
        signIn();
        long id = placeOrder(SKU, 1, addAddress("张三", "13900001111", true), false);
        OrderActivity2 orders = ordersFromMe(R.id.btnWaitPay);
        click(row(tab(orders, 1, 1), id).findViewById(R.id.viewBtnOrderPay));
        OrderPayActivity pay = follow(orders, OrderPayActivity.class);
        assertEquals("¥499.00", ((TextView) pay.findViewById(R.id.total)).getText().toString());
        // The pay screen receives the order id under the extra key "long".
        assertEquals(id, pay.getIntent().getLongExtra("long", 0));
    }

    @Test
    public void confirmReceiptOfAShippedOrder() {
        signIn();
        long id = placeOrder(SKU, 1, addAddress("张三", "13900001111", true), false);
        server.markPaid(id);
        server.ship(id);
        OrderActivity2 orders = ordersFromMe(R.id.btnWaitReceive);
        click(row(tab(orders, 2, 1), id).findViewById(R.id.viewBtnConfirmReceive));
        confirmDialog();
        // Confirming receipt finishes this order screen and opens another one, which the next
        // steps follow.
        waitFor(orders::isFinishing);
        assertEquals("COMPLETE", order(id));
        OrderActivity2 toRate = follow(orders, OrderActivity2.class);
        // The new screen's tab 3 lists the order as awaiting a rating.
        assertEquals("待评价", status(row(tab(toRate, 3, 1), id)));
    }

    @Test
    public void orderDetailAndItsLogisticsFromAnItemRow() {
        signIn();
        long id = receivedOrder(SKU, addAddress("张三", "13900001111", true));
        OrderActivity2 orders = ordersFromMe(R.id.btnAll);
        View row = row(tab(orders, 0, 1), id);
        RecyclerView items = row.findViewById(R.id.productList);
        // Items are a nested list inside the order row; the click goes to an item's rl_item, not
        // the order row itself.
        waitFor(() -> items.getChildCount() == 1);
        items.getChildAt(0).findViewById(R.id.rl_item).performClick();
        OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
        Shop.Order o = server.shop().orders.get(id);
        // Detail data arrives asynchronously; the order number showing up marks it as loaded.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_order_number)).getText().toString().equals(o.orderNumber));
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("待评价") && shown.contains("张三") && shown.contains("13900001111")
                && shown.contains("北京市东城区长安街1号") && shown.contains("实付款 ¥ 499.00") && shown.contains("支付宝")
                && shown.contains("已签收，签收人：本人") && shown.contains("快递单号 SF" + (1_000_000_000L + id))
                && shown.contains("NeoWalk 街头经典 板鞋") && shown.contains("¥0.00"));

        click(detail.findViewById(R.id.btnOrderTrace));
        OrderTrackingActivity tracking = follow(detail, OrderTrackingActivity.class);
        assertEquals("已签收", ((TextView) tracking.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("SF" + (1_000_000_000L + id), ((TextView) tracking.findViewById(R.id.tv_order_number)).getText().toString());
        ListView timeline = tracking.findViewById(R.id.lv_time_line);
        // A received order has three timeline entries, against two for a shipped one in the next
        // test.
        assertEquals(3, timeline.getAdapter().getCount());
        text(timeline, "您的订单已出库");
    }

    @Test
    public void logisticsOfAShippedOrderFromTheList() {
        signIn();
        long id = placeOrder(SKU, 1, addAddress("张三", "13900001111", true), false);
        server.markPaid(id);
        server.ship(id);
        OrderActivity2 orders = ordersFromMe(R.id.btnWaitReceive);
        View row = row(tab(orders, 2, 1), id);
        // The trace button's data comes with the tracking number, so the test waits for that
        // before clicking.
        waitFor(() -> ((TextView) row.findViewById(R.id.orderTrackingNo)).getText().length() > 0);
        row.findViewById(R.id.btnOrderTrace).performClick();
        OrderTrackingActivity tracking = follow(orders, OrderTrackingActivity.class);
        assertEquals("待收货", ((TextView) tracking.findViewById(R.id.tv_state)).getText().toString());
        assertEquals(2, ((ListView) tracking.findViewById(R.id.lv_time_line)).getAdapter().getCount());
    }

    @Test
    public void aShippedOrderScrolledIntoARowAnUnpaidOneLeftShowsItsTrace() {
        signIn();
        long address = addAddress("张三", "13900001111", true);
        long shipped = placeOrder(SKU, 1, address, false);
        server.markPaid(shipped);
        server.ship(shipped);
        // Seven unpaid orders after the shipped one make the list long enough that the shipped row
        // first appears through scrolling.
        for (int i = 0; i < 7; i++) {
            placeOrder(SKU, 1, address, false);
        }
        RecyclerView all = tab(ordersFromMe(R.id.btnAll), 0, 8);
        String number = server.shop().orders.get(shipped).orderNumber;
        // Scrolls 200 pixels per retry until the shipped order's number is on screen.
        waitFor(() -> {
            all.scrollBy(0, 200);
            return texts(all).contains(number);
        });
        View s = row(all, shipped);
        waitFor(() -> ((TextView) s.findViewById(R.id.orderTrackingNo)).getText().length() > 0);
        // The shipped row, reached by scrolling, must still show its trace button.
        assertTrue(shown(s, R.id.btnOrderTrace));
    }

    /**
     * Only one received order exists in these tests, so tab 3 must settle at exactly one row.
     */
    private static EvaluateOrderActivity evaluateFromList(long id) {
        OrderActivity2 orders = ordersFromMe(R.id.btnWaitEvaluation);
        click(row(tab(orders, 3, 1), id).findViewById(R.id.btnEvaluation));
        return follow(orders, EvaluateOrderActivity.class);
    }

    /**
     * n counts from 1, so 5 clicks child 4, the fifth star view.
     */
    private static void stars(View ratingBar, int n) {
        ((ViewGroup) ratingBar).getChildAt(n - 1).performClick();
    }

    /**
     * Four rating bars are each given a different score before release is clicked.
     */
    @Test
    public void rateAReceivedOrder() {
        signIn();
        long id = receivedOrder(SKU, addAddress("张三", "13900001111", true));
        EvaluateOrderActivity rate = evaluateFromList(id);
        String shown = texts(rate.getWindow().getDecorView());
        assertTrue(shown, shown.contains("NeoWalk 街头经典 板鞋") && shown.contains("晒单"));
        stars(rate.findViewById(R.id.custom_ratingbar), 5);
        stars(rate.findViewById(R.id.custom_ratingbar2), 4);
        stars(rate.findViewById(R.id.custom_ratingbar3), 3);
        stars(rate.findViewById(R.id.custom_ratingbar4), 2);
        rate.findViewById(R.id.bt_release).performClick();
        waitFor(rate::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Rating moves the order to COMMENTED on the stub shop.
        assertEquals("COMMENTED", order(id));
    }

    /** A small PNG where a gallery app would hand one over. */
    private static Uri picture(Activity a) throws Exception {
        // The file sits in the activity's cache directory and is rewritten on each call; flag 0 is
        // Base64.DEFAULT.
        File f = new File(a.getCacheDir(), "picked.png");
        Files.write(f.toPath(), Base64.decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0));
        return Uri.fromFile(f);
    }

    /** Adds a picture from the gallery to the review, as the user does through the add cell and the album button. */
    private static void addPicture(EvaluateActivity review) throws Exception {
        // The grid starts with a single cell, the add cell, and grows by one per picture added.
        ViewGroup grid = review.findViewById(R.id.gridView);
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.ll_add_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photoButton).performClick();
        // The album button must start a content picker for a result; Robolectric only records the
        // intent, so the result is delivered by hand below.
        ShadowActivity.IntentForResult gallery = shadowOf(review).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(review).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture(review)));
        waitFor(() -> grid.getChildCount() == 2);
    }

    @Test
    public void aFailedReviewWithAPhotoCanBeSentAgain() throws Exception {
        signIn();
        long id = receivedOrder(SKU, addAddress("张三", "13900001111", true));
        EvaluateOrderActivity rate = evaluateFromList(id);
        text(rate.findViewById(R.id.rv_evaluateList), "晒单").performClick();
        // Robolectric does not launch the activity that rate started, so it is built from the
        // recorded intent.
        EvaluateActivity review = Robolectric.buildActivity(EvaluateActivity.class,
                shadowOf(rate).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) review.findViewById(R.id.ed_content)).setText("不错");
        stars(review.findViewById(R.id.custom_ratingbar), 4);
        addPicture(review);
        // Setting the stub order back to SHIPPED makes the server refuse the review with the
        // status toast.
        server.shop().orders.get(id).status = "SHIPPED";
        review.findViewById(R.id.button).performClick();
        waitFor(() -> "当前订单状态不能进行该操作".equals(ShadowToast.getTextOfLatestToast()));
        // With the status restored, the same screen sends again, keeping its text, rating and
        // picture.
        server.shop().orders.get(id).status = "COMPLETE";
        review.findViewById(R.id.button).performClick();
        waitFor(review::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Exactly one image survives the failed try and the retry, with no duplicate.
        assertEquals(1, server.shop().comments("product", 1005).get(0).images.size());
    }

    @Test
    public void reviewAProductWithAPhoto() throws Exception {
        signIn();
        long id = receivedOrder(SKU, addAddress("张三", "13900001111", true));
        EvaluateOrderActivity rate = evaluateFromList(id);
        Button share = (Button) text(rate.findViewById(R.id.rv_evaluateList), "晒单");
        share.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(rate).getNextStartedActivityForResult();
        EvaluateActivity review = Robolectric.buildActivity(EvaluateActivity.class, asked.intent).setup().get();
        ((EditText) review.findViewById(R.id.ed_content)).setText("鞋很舒服，尺码正好");
        stars(review.findViewById(R.id.custom_ratingbar), 5);
        addPicture(review);
        review.findViewById(R.id.button).performClick();
        waitFor(review::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<Shop.Comment> reviews = server.shop().comments("product", 1005);
        assertEquals(1, reviews.size());
        assertEquals("鞋很舒服，尺码正好", reviews.get(0).text);
        assertEquals(1, reviews.get(0).images.size());
        // The comment's image key must name a file the stub shop actually received as an upload.
        assertTrue(server.shop().uploads.containsKey(reviews.get(0).images.get(0)));

        // Hands the review screen's result back to the rating screen, which should then mark the
        // item as reviewed.
        shadowOf(rate).receiveResult(asked.intent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
        text(rate.findViewById(R.id.rv_evaluateList), "已晒单");
    }

    @Test
    public void reviewChecksItsContentAndRating() {
        signIn();
        long id = receivedOrder(SKU, addAddress("张三", "13900001111", true));
        EvaluateOrderActivity rate = evaluateFromList(id);
        text(rate.findViewById(R.id.rv_evaluateList), "晒单").performClick();
        EvaluateActivity review = Robolectric.buildActivity(EvaluateActivity.class,
                shadowOf(rate).getNextStartedActivityForResult().intent).setup().get();
        View send = review.findViewById(R.id.button);
        send.performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        EditText content = review.findViewById(R.id.ed_content);
        // Builds 501 copies of one character: new char[501] is all '\0', and each is replaced.
        content.setText(new String(new char[501]).replace('\0', '好'));
        send.performClick();
        assertEquals(review.getString(R.string.words_count_limit), ShadowToast.getTextOfLatestToast());
        content.setText("不错");
        // Content is valid now, but no stars were set, so the rating check fails next.
        send.performClick();
        assertEquals("请评分", ShadowToast.getTextOfLatestToast());
        // None of the rejected attempts stored a comment.
        assertTrue(server.shop().comments("product", 1005).isEmpty());
    }
}
