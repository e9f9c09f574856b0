/*
 * Checks the activity detail screen against the shop's seeded activities 501 to 503. It covers
 * what the screen shows and how follow, like, reminder and comment behave when signed in, signed
 * out, or outside the activity's time window. Tests that need another phase change the activity's
 * time fields before calling openActivity, so the detail loads the changed schedule. Each action's
 * result is read both from its toast and from the follower sets the shop keeps under a key per
 * action, such as resvLike:501 or resvNotice:501, with product 1007 and customer 1.
 */
package com.melrodex.sneakerhead.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.line.view.impl.ActivityCommentActivity;
import com.melrodex.sneakerhead.buisness.line.view.impl.ActivityDescActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Shop;

/** An activity's detail and what it offers: follow, like, reminder, comment. */
public class ActivityDescTest extends LineShop {

    @Test
    public void detailShowsTheActivityItsStagesAndProducts() {
        // The shop's activity object; the detail is opened after it is read, so the expected texts
        // come from the same data.
        Shop.Activity a = activity(501);
        ActivityDescActivity desc = openActivity(501);

        assertEquals(a.title, ((TextView) desc.findViewById(R.id.title)).getText().toString());
        // Formats the check-in time with the same MM/dd HH:mm pattern the screen must use, in the
        // default time zone and locale on both sides.
        String checkin = new SimpleDateFormat("MM/dd HH:mm").format(new Date(server.shop().at(a.checkinAt)));
        assertEquals(checkin, ((TextView) desc.findViewById(R.id.registerDate)).getText().toString());
        // in check-in now
        assertEquals(string(R.string.click_to_register), ((TextView) desc.findViewById(R.id.reminder)).getText().toString());
        // The first product listed for 501 is product 1007.
        assertEquals(server.shop().product(1007).title,
                ((TextView) firstProduct(desc).findViewById(R.id.title)).getText().toString());
        // No one follows 501 yet, so the count starts at 0.
        assertEquals("0", ((TextView) desc.findViewById(R.id.tv_collection_number)).getText().toString());
    }

    @Test
    public void onSaleTheReminderAsksToOrder() {
        ActivityDescActivity desc = openActivity(502);
        // Activity 502 is in its sale phase, so the reminder text asks for an order instead of a
        // registration.
        assertEquals(string(R.string.click_to_order), ((TextView) desc.findViewById(R.id.reminder)).getText().toString());
    }

    @Test
    public void followCountsTheCustomerOnce() {
        signIn();
        ActivityDescActivity desc = openActivity(501);
        // The follow control is a CheckBox. After a successful follow it stays checked and stops
        // taking clicks, so a second tap cannot count the customer again.
        CheckBox follow = desc.findViewById(R.id.ll_collection);
        follow.performClick();
        waitForToast("关注成功");
        assertTrue(follow.isChecked());
        assertFalse(follow.isClickable());
        assertEquals("1", ((TextView) desc.findViewById(R.id.tv_collection_number)).getText().toString());
        // Customer 1 is the seed customer signIn uses.
        assertTrue(server.shop().followers("resv", 501).contains(1L));
    }

    @Test
    public void followWithoutLoginOpensTheLogin() {
        ActivityDescActivity desc = openActivity(501);
        CheckBox follow = desc.findViewById(R.id.ll_collection);
        follow.performClick();
        // A signed-out tap must not leave the box checked.
        assertFalse(follow.isChecked());
        assertEquals(LoginActivity.class.getName(), nextStarted(desc));
    }

    @Test
    public void likeAProduct() {
        signIn();
        ActivityDescActivity desc = openActivity(501);
        firstProduct(desc).findViewById(R.id.like).performClick();
        waitForToast("点赞成功");
        // The like is stored under a key with the activity id, against product 1007.
        assertTrue(server.shop().followers("resvLike:501", 1007).contains(1L));
    }

    @Test
    public void likeBeforeTheNoticeIsRefused() {
        Shop.Activity a = activity(501);
        // Putting the notice and check-in ahead of now places the activity before its notice, when
        // likes are refused.
        a.noticeAt = 1;
        a.checkinAt = 2;
        signIn();
        ActivityDescActivity desc = openActivity(501);
        firstProduct(desc).findViewById(R.id.like).performClick();
        waitForToast(string(R.string.activity_not_yet_started));
        assertTrue(server.shop().followers("resvLike:501", 1007).isEmpty());
    }

    @Test
    public void reminderBeforeTheCheckIn() {
        Shop.Activity a = activity(501);
        // Moving check-in and its end later puts the activity before check-in, the only phase in
        // which a reminder is accepted.
        a.checkinAt = 24;
        a.checkinEndAt = 36;
        signIn();
        ActivityDescActivity desc = openActivity(501);
        firstProduct(desc).findViewById(R.id.notify).performClick();
        waitForToast("提醒功能已开启");
        assertTrue(server.shop().followers("resvNotice:501", 1007).contains(1L));
    }

    @Test
    public void reminderRefusedOnceTheCheckInHasBegunOrTheActivityIsOver() {
        signIn();
        ActivityDescActivity desc = openActivity(501);
        // As seeded, 501 is in check-in, so the reminder is refused as already started.
        firstProduct(desc).findViewById(R.id.notify).performClick();
        waitForToast(string(R.string.activity_is_start));
        // Finishing the first detail lets the next openActivity take a fresh screen.
        desc.finish();

        desc = openActivity(503);
        firstProduct(desc).findViewById(R.id.notify).performClick();
        waitForToast(string(R.string.activity_is_over));
        // Neither refusal stored a reminder for 501.
        assertTrue(server.shop().followers("resvNotice:501", 1007).isEmpty());
    }

    @Test
    public void commentFromTheDetailOpensTheComments() {
        signIn();
        ActivityDescActivity desc = openActivity(501);
        // The input bar opens the publish dialog here too.
        desc.findViewById(R.id.ed_input_content).performClick();
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.ed_content)).setText("  求一双42码的联名  ");
        d.findViewById(R.id.bt_publish).performClick();
        waitForToast(string(R.string.success_comment));
        assertFalse(d.isShowing());
        // The text is stored trimmed.
        assertEquals("求一双42码的联名", server.shop().comments("resv", 501).get(0).text);
        // On success the detail also starts the comment screen, which then loads the new comment.
        ActivityCommentActivity comments = started(ActivityCommentActivity.class);
        TextView count = comments.findViewById(R.id.tv_page);
        waitFor(() -> count.getText().toString().equals("全部评论(1)"));
    }

    @Test
    public void emptyOrOverlongCommentIsNotSent() {
        signIn();
        ActivityDescActivity desc = openActivity(501);
        desc.findViewById(R.id.ed_input_content).performClick();
        Dialog d = dialog();
        EditText text = d.findViewById(R.id.ed_content);
        text.setText("   ");
        d.findViewById(R.id.bt_publish).performClick();
        assertEquals(string(R.string.please_enter_the_content), toast());
        // 101 characters, over the limit.
        text.setText(new String(new char[101]).replace('\0', '好'));
        d.findViewById(R.id.bt_publish).performClick();
        // the detail page gives its length text for both limits
        assertEquals(string(R.string.please_small_input), toast());
        // Both refusals leave the dialog open and store nothing.
        assertTrue(d.isShowing());
        assertTrue(server.shop().comments("resv", 501).isEmpty());
    }
}
