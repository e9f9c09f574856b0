/*
 * Robolectric tests for the "me" tab of HomeActivity, run against the stub shop server from
 * HomeShop. They cover the logged-out state, where every account entry leads to LoginActivity, and
 * the signed-in summary with its counts and order badges. They also check which screen and extras
 * each entry opens once signed in. The last test ends the server session while the customer is
 * inside the app and checks that the tab shows the login prompt again after the home screen is
 * restarted.
 */
package com.melrodex.sneakerhead.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.OrderActivity2;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The "me" tab: the summary and the entries to the account screens. */
public class MeTabTest extends HomeShop {

    /**
     * The order of this list matters: signedInEntriesOpenTheirScreens pairs each entry with the
     * screen name at the same index.
     */
    private static final int[] ACCOUNT_ENTRIES = {R.id.myCredit, R.id.btnHead, R.id.btnCustomerService, R.id.btnOrderShare,
            R.id.btnWaitPay, R.id.btnWaitReceive, R.id.btnWaitEvaluation, R.id.btnAll, R.id.rl_my_card_coupons,
            R.id.rl_wrap_layout, R.id.rl_my_collection, R.id.rl_browse_log, R.id.rl_identityVerification,
            R.id.rl_reservation};

    /**
     * Taps the cl5 tab and waits for tv_name, the first view the tests read.
     */
    private static HomeActivity meTab() {
        HomeActivity home = openHome();
        click(home.findViewById(R.id.cl5));
        waitFor(() -> home.findViewById(R.id.tv_name) != null);
        return home;
    }

    /** What the tap started: from the screen, or (ARouter) from the Application. */
    private static Intent tapped(HomeActivity home, int id) {
        // Some entries start activities from the screen and others from the Application. The
        // screen is checked first, then the Application. If neither started anything, the result
        // is null and the caller fails with a NullPointerException.
        home.findViewById(id).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String screen(Intent i) {
        // Keeps only the simple class name after the last dot, so "x.y.LoginActivity" becomes
        // "LoginActivity". A name without a dot is returned whole, because lastIndexOf gives -1.
        String name = i.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    @Test
    public void loggedOutEntriesOpenLogin() {
        HomeActivity home = meTab();
        assertEquals(string(R.string.login_quickly), text(home, R.id.tv_name));
        for (int id : ACCOUNT_ENTRIES) {
            // The resource entry name is the failure message, so a failing entry is reported by
            // its id name rather than by its position in the list.
            assertEquals(home.getResources().getResourceEntryName(id), "LoginActivity", screen(tapped(home, id)));
        }
        assertEquals("LoginActivity", screen(tapped(home, R.id.tv_name)));
        // Settings is the one entry that opens its own screen while logged out.
        assertEquals("SettingActivity", screen(tapped(home, R.id.btnSetting)));
    }

    @Test
    public void summaryOfTheSignedInCustomer() {
        // Seeds one SUBMITTED (unpaid) order for customer 1 before signing in. nextId gives it a
        // fresh key in the shop's order map, and the "to pay" badge is expected to show 1.
        stubserver.Shop.Order unpaid = new stubserver.Shop.Order();
        unpaid.orderId = server.shop().nextId();
        unpaid.custId = 1;
        unpaid.createdAt = System.currentTimeMillis();
        unpaid.status = "SUBMITTED";
        server.shop().orders.put(unpaid.orderId, unpaid);
        signIn();
        HomeActivity home = meTab();
        // The name and the points arrive asynchronously, so they are waited for. Coupons and
        // shares are asserted directly once the points have loaded.
        waitFor(() -> "鞋友小明".equals(text(home, R.id.tv_name)));
        waitFor(() -> "1500".equals(text(home, R.id.tv_integral)));
        assertEquals("2", text(home, R.id.tv_coupons));
        assertEquals("0", text(home, R.id.tv_share));
        // a red count on "to pay", none on the others
        waitFor(() -> "1".equals(texts((android.view.View) home.findViewById(R.id.ivWaitPay).getParent()).trim()));
        assertEquals("", texts((android.view.View) home.findViewById(R.id.ivWaitReceive).getParent()).trim());
    }

    @Test
    public void signedInEntriesOpenTheirScreens() {
        signIn();
        HomeActivity home = meTab();
        waitFor(() -> "鞋友小明".equals(text(home, R.id.tv_name)));
        // Listed in the same order as ACCOUNT_ENTRIES. btnHead and btnOrderShare both open
        // UserHomeActivity, and the four order buttons all open OrderActivity2.
        String[] screens = {"MyCreditActivity", "UserHomeActivity", "ServiceActivity", "UserHomeActivity",
                "OrderActivity2", "OrderActivity2", "OrderActivity2", "OrderActivity2", "CardCouponActivity",
                "AddressManagementActivity", "MyCollectionActivity", "BrowseLogActivity",
                "IdentityVerificationActivity", "MyActivityActivity"};
        for (int i = 0; i < ACCOUNT_ENTRIES.length; i++) {
            assertEquals(screens[i], screen(tapped(home, ACCOUNT_ENTRIES[i])));
        }
        assertEquals("WebViewActivity", screen(tapped(home, R.id.rl_head_assistant)));
        // ORDER_TYPE selects the order filter: 1 for "to pay" and 0 for all. The -1 default would
        // show a missing extra.
        assertEquals(1, tapped(home, R.id.btnWaitPay).getIntExtra("ORDER_TYPE", -1));
        assertEquals(0, tapped(home, R.id.btnAll).getIntExtra("ORDER_TYPE", -1));
        Intent head = tapped(home, R.id.btnHead);
        assertEquals("鞋友小明", head.getStringExtra("NAME"));
    }

    @Test
    public void endedSessionShowsTheLoginPromptWhenTheTabIsBack() throws Exception {
        signIn();
        // The controller is kept, instead of using meTab, so the test can drive pause, stop,
        // restart and resume itself.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        click(home.findViewById(R.id.cl5));
        waitFor(() -> "鞋友小明".equals(text(home, R.id.tv_name)));
        // the shop forgets the login; the customer opens all orders and is sent to the login screen
        server.reset();
        home.findViewById(R.id.btnAll).performClick();
        // The home screen is paused and stopped as it would be when OrderActivity2 covers it. This
        // lets the later restart run the same refresh path that a user returning to it would
        // trigger.
        c.pause().stop();
        // OrderActivity2 gets the failed response, clears the stored login flag and starts
        // LoginActivity. The test waits for the flag before asserting the start.
        follow(home, OrderActivity2.class);
        waitFor(() -> !AppSharedPreferences.getInstance().getIsLogin());
        started(LoginActivity.class);
        // back on the home screen without logging in
        c.restart().resume();
        assertEquals(string(R.string.login_quickly), text(home, R.id.tv_name));
        assertEquals("0", text(home, R.id.tv_integral));
        assertEquals("LoginActivity", screen(tapped(home, R.id.tv_name)));
    }
}
