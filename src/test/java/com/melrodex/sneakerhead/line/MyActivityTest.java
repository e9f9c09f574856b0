/*
 * Tests the my-reservations screen reached from an activity detail's menu. Each test first seeds
 * the stub server's shop state for customer 1 (followers, snaps, orders), then opens the screen.
 * It then checks each row's state label and which screen and extras a row tap starts. Every
 * seeding step runs before openMine, and only the login test skips signIn.
 */
package com.melrodex.sneakerhead.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.line.view.impl.ActivityDescActivity;
import com.melrodex.sneakerhead.buisness.line.view.impl.ActivityProdActivity;
import com.melrodex.sneakerhead.buisness.line.view.impl.MyActivityActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.OrderDetailActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity;

import org.junit.Test;

import stubserver.LineApi;
import stubserver.Shop;

/** My reservations, reached from an activity's menu, and opening one. */
public class MyActivityTest extends LineShop {

    /**
     * Signs in, opens activity 501's detail, taps the menu's my_activity item and returns the
     * MyActivityActivity that follows from the detail; without the sign-in the same tap leads to
     * the login screen instead, as myReservationsNeedALogin shows.
     */
    private static MyActivityActivity openMine() {
        signIn();
        ActivityDescActivity desc = openActivity(501);
        ActivityHistoryTest.menu(desc, R.id.my_activity);
        return follow(desc, MyActivityActivity.class);
    }

    @Test
    public void myReservationsShowEachStateAndOpenTheProduct() {
        Shop shop = server.shop();
        // The two follower entries give two rows: the "resv" entry for activity 501 reads as
        // registering with no state button, and the "resvCheckin:502" entry under product 1003
        // reads as selling with the button shown.
        shop.followers("resv", 501).add(1L);
        shop.followers("resvCheckin:502", 1003).add(1L);
        MyActivityActivity mine = openMine();
        RecyclerView list = mine.findViewById(R.id.activityList);
        // Waits until both rows are laid out; checking the children before then could find fewer
        // than two.
        waitFor(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals(activity(501).title, ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals(string(R.string.registering), ((TextView) first.findViewById(R.id.type)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.stateButton).getVisibility());
        assertEquals(string(R.string.selling), ((TextView) second.findViewById(R.id.type)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.stateButton).getVisibility());
        // The start time line of a selling row ends with three spaces and the sale label.
        assertTrue(((TextView) second.findViewById(R.id.startTime)).getText().toString().endsWith("   正式发售"));

        second.performClick();
        // peek only looks at the next started intent without taking it, so getNextStartedActivity
        // below can still read it; the product screen gets product 1003 under "long" and activity
        // 502 under "long2".
        waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(ActivityProdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1003, next.getLongExtra("long", 0));
        assertEquals(502, next.getLongExtra("long2", 0));
    }

    @Test
    public void aBoughtReservationOpensItsOrder() {
        // A submitted order plus a snap linking customer 1, activity 502 and product 1003 to that
        // order make one bought row, with no follower entries seeded.
        Shop.Order o = new Shop.Order();
        o.orderId = 900001;
        o.status = "SUBMITTED";
        server.shop().orders.put(o.orderId, o);
        LineApi.Snap s = new LineApi.Snap();
        s.custId = 1;
        s.resvId = 502;
        s.prodId = 1003;
        s.code = "1234";
        s.orderId = o.orderId;
        LineApi.state(server).snaps.add(s);
        MyActivityActivity mine = openMine();
        RecyclerView list = mine.findViewById(R.id.activityList);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals(string(R.string.have_bought), ((TextView) row.findViewById(R.id.type)).getText().toString());
        // A bought row opens the order detail with the order id under ORDER_ID, not the product
        // screen; the start is checked right after the click, with no wait.
        row.performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(900001, next.getLongExtra("ORDER_ID", 0));
    }

    @Test
    public void noReservationsShowTheEmptyView() {
        MyActivityActivity mine = openMine();
        // With nothing seeded for the customer the list stays empty and its empty view rl_mr turns
        // visible.
        waitFor(() -> mine.findViewById(R.id.rl_mr).getVisibility() == View.VISIBLE);
    }

    @Test
    public void myReservationsNeedALogin() {
        // No signIn here, so the menu tap starts LoginActivity from the detail instead of the
        // reservations screen.
        ActivityDescActivity desc = openActivity(501);
        ActivityHistoryTest.menu(desc, R.id.my_activity);
        assertEquals(LoginActivity.class.getName(), nextStarted(desc));
    }
}
