/*
 * Exercises the raffle product screen, reached from an activity detail, through its phases:
 * waiting for check-in, check-in, waiting for the sale, the sale with its four-box verification
 * code, and the end. Tests change the activity's time fields, the check-in set or the stock before
 * opening the screen, because the screen reads them when it loads; readyToBuy prepares the usual
 * purchase case. A purchase runs through buy, which picks a size and opens the code dialog, then
 * type, which fills the boxes; a correct code records a snap in the line API state and starts the
 * pay screen. Some tests run the main looper on so the screen's countdown passes the server's own
 * clock.
 */
package com.melrodex.sneakerhead.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.webkit.WebView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.line.view.impl.ActivityDescActivity;
import com.melrodex.sneakerhead.buisness.line.view.impl.ActivityProdActivity;
import com.melrodex.sneakerhead.buisness.line.view.impl.support.IdentificationDialog;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.DirectOrderPayActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.LineApi;
import stubserver.Shop;

/**
 * A raffle product's detail through its phases, registering, snapping up and buying and a new
 * verification code, with their refusals.
 */
public class ActivityProdTest extends LineShop {

    /** Opens the first product of an activity from its detail, as a user taps its picture; loaded. */
    private static ActivityProdActivity openProduct(long resvId) {
        // Keeps only the started activity, for tests that do not drive the lifecycle.
        return openProductScreen(resvId).get();
    }

    /**
     * Returns the controller so a test can pause, stop and destroy the screen itself.
     */
    private static ActivityController<ActivityProdActivity> openProductScreen(long resvId) {
        ActivityDescActivity desc = openActivity(resvId);
        firstProduct(desc).findViewById(R.id.image).performClick();
        ActivityController<ActivityProdActivity> screen = followScreen(desc, ActivityProdActivity.class);
        ActivityProdActivity prod = screen.get();
        // The state and title are only filled once the product data has arrived, so a non-empty
        // value for both marks the screen as loaded.
        waitFor(() -> state(prod).length() > 0 && text(prod, R.id.title).length() > 0);
        return screen;
    }

    private static String text(ActivityProdActivity prod, int id) {
        return ((TextView) prod.findViewById(id)).getText().toString();
    }

    private static String state(ActivityProdActivity prod) {
        return text(prod, R.id.textProState);
    }

    private static String warn(ActivityProdActivity prod) {
        View v = prod.findViewById(R.id.textWarn);
        // A hidden warning reads as the empty string, so tests can compare it with equals without
        // checking visibility.
        return v.getVisibility() == View.VISIBLE ? text(prod, R.id.textWarn) : "";
    }

    private static boolean countingDown(ActivityProdActivity prod) {
        return prod.findViewById(R.id.countDownView).getVisibility() == View.VISIBLE;
    }

    /** The seed customer, signed in, checked in for 501 (1007, 3 pieces) whose sale is open, with an address. */
    private static void readyToBuy() {
        Shop.Address ad = new Shop.Address();
        // Customer 1 gets a default address, keyed by its id in the shop's address map.
        ad.addrId = 800001;
        ad.custId = 1;
        ad.receiverName = "张三";
        ad.receiverPhone = PHONE;
        ad.addrLine1 = "人民路1号";
        ad.isDefault = 1;
        server.shop().addresses.put(ad.addrId, ad);
        // Marks customer 1 as checked in for product 1007 of 501.
        server.shop().followers("resvCheckin:501", 1007).add(1L);
        Shop.Activity a = activity(501);
        // -1 puts the end of check-in and the start of the sale in the past, so the sale is open
        // when the screen loads.
        a.checkinEndAt = -1;
        a.saleAt = -1;
        signIn();
    }

    private static RecyclerView sizes(ActivityProdActivity prod) {
        return prod.findViewById(R.id.sizeList);
    }

    /** Chooses the first size and taps 立即抢购; the verification code dialog opens. */
    private static IdentificationDialog buy(ActivityProdActivity prod) {
        // Buying is only possible once the state reads as snap up now.
        assertEquals("立即抢购", state(prod));
        chooseSize(prod);
        prod.findViewById(R.id.btnEnter).performClick();
        // The dialog appears asynchronously after the tap, so the helper waits until it is
        // showing.
        waitFor(() -> dialog() instanceof IdentificationDialog && dialog().isShowing());
        return (IdentificationDialog) dialog();
    }

    private static void chooseSize(ActivityProdActivity prod) {
        waitFor(() -> sizes(prod).getChildCount() > 0);
        sizes(prod).getChildAt(0).performClick();
    }

    private static void type(Dialog d, String code) {
        // The code must have at least four characters, or substring throws; one character goes
        // into each box, in order.
        int[] boxes = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4};
        for (int i = 0; i < 4; i++) {
            ((EditText) d.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void checkInWindowShowsTheProductAndItsSizes() {
        ActivityProdActivity prod = openProduct(501);
        Shop.Product p = server.shop().product(1007);
        assertEquals(p.title, text(prod, R.id.title));
        assertTrue(text(prod, R.id.price), text(prod, R.id.price).startsWith("¥"));
        assertEquals("立即登记", state(prod));
        assertEquals("登记开始啦！", warn(prod));
        // Product 1007 has three sizes, the first being 41.
        waitFor(() -> sizes(prod).getChildCount() == 3);
        assertEquals("41", ((TextView) sizes(prod).getChildAt(0).findViewById(R.id.text)).getText().toString());
        // registering needs a login
        prod.findViewById(R.id.btnEnter).performClick();
        // Signed out, the register button starts the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(prod));
    }

    @Test
    public void pullUpForTheDetailImagesAndDownBack() {
        ActivityProdActivity prod = openProduct(501);
        PullToRefreshScrollView main = prod.findViewById(R.id.scroll1);
        // ScrollView clamps scrollTo, so this pins the view to its bottom whatever its height, and
        // the upward drag then pulls past the end.
        main.getRefreshableView().scrollTo(0, 100000);
        drag(main, -500);
        // Gives the switch between the two panes a second of looper time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, prod.findViewById(R.id.view2).getVisibility());
        assertEquals(View.INVISIBLE, prod.findViewById(R.id.view1).getVisibility());
        String html = shadowOf((WebView) prod.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // Every detail image key must appear as an img src in the HTML loaded into the WebView.
        for (String key : server.shop().product(1007).detailImages) {
            assertTrue(html, html.contains("src=\"" + server.img(key) + "\""));
        }
        // Dragging the second pane down switches back to the first.
        drag(prod.findViewById(R.id.scroll2), 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, prod.findViewById(R.id.view1).getVisibility());
        assertEquals(View.INVISIBLE, prod.findViewById(R.id.view2).getVisibility());
    }

    @Test
    public void registerForTheRaffle() {
        signIn();
        ActivityProdActivity prod = openProduct(501);
        prod.findViewById(R.id.btnEnter).performClick();
        waitForToast("登记成功，恭喜获取抢购资格");
        assertEquals("等待抢购", state(prod));
        // the sale is 48 h away
        assertTrue(countingDown(prod));
        // The registration is stored as a check-in for customer 1.
        assertTrue(server.shop().followers("resvCheckin:501", 1007).contains(1L));
        // and so it stays when the screen is opened again
        prod.finish();
        // Reopened, the screen reads the registration back from the server.
        assertEquals("等待抢购", state(openProduct(501)));
    }

    @Test
    public void beforeTheNoticeItWaitsForTheCheckIn() {
        Shop.Activity a = activity(501);
        // Notice one hour ahead and check-in two hours ahead put the product before its notice.
        a.noticeAt = 1;
        a.checkinAt = 2;
        ActivityProdActivity prod = openProduct(501);
        assertEquals("等待登记", state(prod));
        assertEquals("等待登记", warn(prod));
    }

    @Test
    public void aCheckInAWeekAheadShowsItsDate() {
        Shop.Activity a = activity(501);
        // With hour offsets, check-in at 200 is over eight days away, too far for a countdown, so
        // the screen shows its date.
        a.noticeAt = -1;
        a.checkinAt = 200;
        a.checkinEndAt = 210;
        a.saleAt = 220;
        a.saleEndAt = 230;
        ActivityProdActivity prod = openProduct(501);
        assertEquals("等待登记", state(prod));
        assertEquals(stubserver.Shop.date(server.shop().at(200)) + " 开始登记", warn(prod));
        assertFalse(countingDown(prod));
    }

    @Test
    public void theCountdownOpensTheCheckInButTheServerSaysNotYet() {
        Shop.Activity a = activity(501);
        a.noticeAt = -1;
        // Check-in an hour ahead falls within the countdown's range.
        a.checkinAt = 1;
        signIn();
        ActivityProdActivity prod = openProduct(501);
        assertEquals("等待登记", state(prod));
        assertTrue(countingDown(prod));
        // the screen's clock runs an hour on; the server's has not
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertFalse(countingDown(prod));
        assertEquals("立即登记", state(prod));
        assertEquals("登记开始啦！", warn(prod));
        prod.findViewById(R.id.btnEnter).performClick();
        // The server still refuses, and nothing is stored.
        waitForToast("活动尚未开始！");
        assertTrue(server.shop().followers("resvCheckin:501", 1007).isEmpty());
    }

    @Test
    public void theCountdownOpensTheSaleButTheServerSaysNotYet() {
        Shop.Activity a = activity(501);
        a.checkinEndAt = -1;
        // The customer is checked in and the sale starts an hour ahead.
        a.saleAt = 1;
        server.shop().followers("resvCheckin:501", 1007).add(1L);
        signIn();
        ActivityProdActivity prod = openProduct(501);
        assertEquals("等待抢购", state(prod));
        assertTrue(countingDown(prod));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertEquals("立即抢购", state(prod));
        prod.findViewById(R.id.btnEnter).performClick();
        waitForToast("抢购尚未开始");
        // The refusal comes before the code dialog.
        assertFalse(dialog() instanceof IdentificationDialog);
    }

    @Test
    public void afterTheSaleItIsOver() {
        ActivityProdActivity prod = openProduct(503);
        assertEquals("已结束", state(prod));
        assertEquals("活动已结束！", warn(prod));
        // The ended state is drawn in grey.
        assertEquals(Color.parseColor("#9e9e9e"), ((TextView) prod.findViewById(R.id.textProState)).getCurrentTextColor());
    }

    @Test
    public void snapUpAndBuy() {
        readyToBuy();
        // the order waits in the queue a moment: the screen asks again
        LineApi.state(server).queueMs = 1500;
        ActivityProdActivity prod = openProduct(501);
        IdentificationDialog code = buy(prod);
        // verifyCode gives the code the server will accept for customer 1.
        type(code, LineApi.verifyCode(server, 1));
        // The order is asked about again until it leaves the queue, and only then does the pay
        // screen start.
        waitFor(() -> shadowOf(prod).peekNextStartedActivity() != null);
        assertFalse(code.isShowing());

        LineApi.Snap snap = LineApi.state(server).snaps.get(0);
        Shop.Order order = server.shop().orders.get(snap.orderId);
        // The order is submitted for SKU 100701, the size chosen.
        assertEquals("SUBMITTED", order.status);
        assertEquals(100701, order.items.get(0).skuId);
        DirectOrderPayActivity pay = follow(prod, DirectOrderPayActivity.class);
        String screen = texts(pay.getWindow().getDecorView());
        assertTrue(screen, screen.contains(server.shop().product(1007).title));
        // The pay screen shows the product's title and the size 41.
        assertTrue(screen, screen.contains("41"));
    }

    @Test
    public void aQueuedOrderIsAskedAgainWithoutHoldingTheScreenTillTheScreenIsLeft() throws Exception {
        readyToBuy();
        LineApi.State line = LineApi.state(server);
        // A 60 s queue keeps the order queued for the whole test, so the screen keeps asking for
        // its status.
        line.queueMs = 60_000;
        ActivityController<ActivityProdActivity> screen = openProductScreen(501);
        type(buy(screen.get()), LineApi.verifyCode(server, 1));
        waitFor(() -> line.statusAsks > 0);
        // Gives up after 20 s of real time; the assert below then fails.
        long end = System.currentTimeMillis() + 20_000;
        long longest = 0;
        while (line.statusAsks < 3 && System.currentTimeMillis() < end) {
            long start = System.currentTimeMillis();
            // Each pass runs 20 ms of looper time and measures its wall time. If the status
            // requests blocked the main thread, one pass would take much longer than that.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            longest = Math.max(longest, System.currentTimeMillis() - start);
            // Sleeping between passes lets background work reach the server.
            Thread.sleep(20);
        }
        assertTrue(line.statusAsks >= 3);
        assertTrue("the screen was held " + longest + " ms", longest < 1000);

        // Drives the screen through its lifecycle to destroyed.
        screen.pause().stop().destroy();
        int asked = line.statusAsks;
        long later = System.currentTimeMillis() + 3_500;
        waitFor(() -> System.currentTimeMillis() > later);
        // Over the next 3.5 s at most one more status request may arrive, for one already in
        // flight when the screen was destroyed.
        assertTrue(line.statusAsks - asked + " more", line.statusAsks <= asked + 1);
    }

    @Test
    public void noSizeChosenAsksForOne() {
        readyToBuy();
        ActivityProdActivity prod = openProduct(501);
        // No size has been picked yet.
        prod.findViewById(R.id.btnEnter).performClick();
        waitForToast("请先选择合适的尺码");
        assertFalse(dialog() instanceof IdentificationDialog);
    }

    @Test
    public void aWrongCodeClearsTheBoxesAndBuysNothing() {
        readyToBuy();
        ActivityProdActivity prod = openProduct(501);
        IdentificationDialog code = buy(prod);
        String right = LineApi.verifyCode(server, 1);
        // Picks a code certain to be wrong: 1111 if the right one is 0000, otherwise 0000.
        type(code, right.equals("0000") ? "1111" : "0000");
        TextView title = code.findViewById(R.id.title);
        // A wrong code turns the dialog's title red and empties the boxes; the dialog stays open.
        waitFor(() -> title.getCurrentTextColor() == Color.RED);
        assertTrue(code.isShowing());
        assertEquals("", ((EditText) code.findViewById(R.id.editText1)).getText().toString());
        assertEquals("", ((EditText) code.findViewById(R.id.editText4)).getText().toString());
        assertTrue(LineApi.state(server).snaps.isEmpty());
    }

    @Test
    public void soldOutWhileTypingTheCode() {
        readyToBuy();
        ActivityProdActivity prod = openProduct(501);
        IdentificationDialog code = buy(prod);
        // The stock runs out after the dialog opens and before the code is typed.
        activity(501).products.get(0).quantity = 0;
        type(code, LineApi.verifyCode(server, 1));
        waitForToast("商品已抢光，下次再来哦！");
        assertFalse(code.isShowing());
        assertTrue(LineApi.state(server).snaps.isEmpty());
    }

    @Test
    public void soldOutBeforeTheCode() {
        readyToBuy();
        // Here the stock is gone before the size is chosen, so the dialog never opens.
        activity(501).products.get(0).quantity = 0;
        ActivityProdActivity prod = openProduct(501);
        chooseSize(prod);
        prod.findViewById(R.id.btnEnter).performClick();
        waitForToast("商品已抢光，下次再来哦！");
        assertFalse(dialog() instanceof IdentificationDialog);
    }

    @Test
    public void notCheckedInCannotBuy() {
        readyToBuy();
        // Removes the check-in readyToBuy added.
        server.shop().followers("resvCheckin:501", 1007).clear();
        ActivityProdActivity prod = openProduct(501);
        chooseSize(prod);
        prod.findViewById(R.id.btnEnter).performClick();
        waitForToast("您未登记，不能抢购该商品！");
        assertFalse(dialog() instanceof IdentificationDialog);
    }

    @Test
    public void aNewCodeReplacesTheOldOne() {
        readyToBuy();
        ActivityProdActivity prod = openProduct(501);
        IdentificationDialog code = buy(prod);
        ImageView image = code.findViewById(R.id.codeImage);
        Drawable old = image.getDrawable();
        // Tapping the image requests a new code. The test waits for a different drawable object,
        // not different pixels.
        image.performClick();
        waitFor(() -> image.getDrawable() != old);
        assertNotSame(old, image.getDrawable());
        // The code from verifyCode is still accepted after the change, so it follows the newest
        // code.
        type(code, LineApi.verifyCode(server, 1));
        waitFor(() -> shadowOf(prod).peekNextStartedActivity() != null);
        assertEquals(DirectOrderPayActivity.class.getName(), nextStarted(prod));
        // Exactly one snap, so the first code was never used.
        assertEquals(1, LineApi.state(server).snaps.size());
    }
}
