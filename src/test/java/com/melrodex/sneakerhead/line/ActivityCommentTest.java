/*
 * Drives the comment screen of activity 501 and checks both what it shows and what the shop on the
 * server stored. Comments are either seeded straight into the shop or posted through the screen's
 * publish dialog, using the private helpers that open the screen by route, read the list's texts,
 * and fill and submit a dialog. Every test waits for the asynchronous load, toast or list change
 * before asserting, so each follows the order open, wait, act, wait, check. Posting tests sign in
 * first; without that, the add-comment tap shows a login prompt and starts the login screen
 * instead.
 */
package com.melrodex.sneakerhead.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.line.view.impl.ActivityCommentActivity;
import com.melrodex.sneakerhead.buisness.line.view.impl.ActivityDescActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity;

import org.junit.Test;

import stubserver.Shop;

/** An activity's comments: reading them, posting one, replying, and the length rules. */
public class ActivityCommentTest extends LineShop {

    /**
     * Opens the screen by route path with targetId 501, skipping the detail page, then takes the
     * screen that navigation started; callers still have to wait for the list to load.
     */
    private static ActivityCommentActivity openComments() {
        ARouter.getInstance().build("/impl/ActivityCommentActivity").withLong("targetId", 501).navigation();
        return started(ActivityCommentActivity.class);
    }

    /**
     * Joins the texts shown inside the comment list into one string, so tests can check single
     * rows with contains.
     */
    private static String rows(ActivityCommentActivity screen) {
        return texts(screen.findViewById(R.id.comment_list));
    }

    /**
     * Fills the content box and taps publish on the same dialog. It returns the dialog so a test
     * can still check whether it is showing, and it does not wait for the server's answer.
     */
    private static Dialog publish(Dialog d, String text) {
        ((EditText) d.findViewById(R.id.ed_content)).setText(text);
        d.findViewById(R.id.bt_publish).performClick();
        return d;
    }

    @Test
    public void theDetailOpensItsCommentsWithRepliesAndUnauditedOnes() {
        Shop shop = server.shop();
        // Seeds three comments on 501: a top-level one, a reply whose parent is the first
        // comment's id, and a third that is then flagged unaudited.
        Shop.Comment first = shop.addComment("resv", 501, shop.customer(1), "什么时候开始登记？", null, null, 0);
        shop.addComment("resv", 501, shop.customer(1), "已经开始了，快去", null, first.id, 1);
        shop.addComment("resv", 501, shop.customer(1), "待审核的评论", null, null, 0).audited = false;

        ActivityDescActivity desc = openActivity(501);
        // The detail's count of 3 includes the unaudited comment.
        assertEquals("3", ((TextView) desc.findViewById(R.id.tv_comment_number)).getText().toString());
        desc.findViewById(R.id.seeCommentLayout).performClick();
        ActivityCommentActivity screen = started(ActivityCommentActivity.class);
        RecyclerView list = screen.findViewById(R.id.comment_list);
        // Waits for three row views, because the list fills asynchronously after the screen
        // starts.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("全部评论(3)", ((TextView) screen.findViewById(R.id.tv_page)).getText().toString());
        String rows = rows(screen);
        // Each row puts the poster's nickname over its relative time, and a just-seeded comment
        // reads as just now.
        assertTrue(rows, rows.contains("鞋友小明\n刚刚"));
        assertTrue(rows, rows.contains("什么时候开始登记？"));
        // A reply row prefixes its text with the parent comment's author.
        assertTrue(rows, rows.contains("回复 鞋友小明: 已经开始了，快去"));
        // The unaudited comment's row carries the audit label instead of being hidden.
        assertTrue(rows, rows.contains(string(R.string.audit)));
    }

    @Test
    public void postACommentAndSeeItListed() {
        signIn();
        ActivityCommentActivity screen = openComments();
        TextView count = screen.findViewById(R.id.tv_page);
        // Waiting for the zero count first makes sure the initial load is done, so the later
        // change to 1 can only come from the post.
        waitFor(() -> count.getText().toString().equals("全部评论(0)"));
        screen.findViewById(R.id.ed_add_comment).performClick();
        // The text is padded with spaces; the shop stores it trimmed, as the check on the stored
        // text below shows.
        Dialog d = publish(dialog(), " 登记了，祝我好运 ");
        waitForToast(string(R.string.success_comment));
        waitFor(() -> count.getText().toString().equals("全部评论(1)"));
        // A successful post closes the dialog.
        assertFalse(d.isShowing());
        assertEquals("登记了，祝我好运", server.shop().comments("resv", 501).get(0).text);
        assertTrue(rows(screen).contains("登记了，祝我好运"));
    }

    @Test
    public void replyToAComment() {
        Shop shop = server.shop();
        Shop.Comment first = shop.addComment("resv", 501, shop.customer(1), "有人登记了吗？", null, null, 0);
        signIn();
        ActivityCommentActivity screen = openComments();
        RecyclerView list = screen.findViewById(R.id.comment_list);
        waitFor(() -> list.getChildCount() == 1);
        // Tapping the reply area of the only row opens the same publish dialog, with the generic
        // hint rather than the parent author's name.
        list.getChildAt(0).findViewById(R.id.ll_reply).performClick();
        waitFor(() -> dialog() != null && dialog().isShowing());
        Dialog d = dialog();
        assertEquals("我要评论...", ((EditText) d.findViewById(R.id.ed_content)).getHint().toString());
        publish(d, "登记了，一起加油");
        waitForToast(string(R.string.reply_success));
        waitFor(() -> list.getChildCount() == 2);
        // The test expects index 0 to be the new reply, so the shop lists the newest comment
        // first.
        Shop.Comment reply = shop.comments("resv", 501).get(0);
        // The cast unboxes replyTo, so both sides compare as long values.
        assertEquals(first.id, (long) reply.replyTo);
        assertTrue(rows(screen).contains("回复 鞋友小明: 登记了，一起加油"));
    }

    @Test
    public void emptyShortOrOverlongCommentsAreNotSent() {
        signIn();
        ActivityCommentActivity screen = openComments();
        screen.findViewById(R.id.ed_add_comment).performClick();
        Dialog d = dialog();
        // Spaces and a newline count as empty.
        publish(d, "  \n ");
        assertEquals(string(R.string.please_enter_the_content), toast());
        // Four characters are refused as too short on this screen.
        publish(d, "好鞋好鞋");
        assertEquals(string(R.string.please_small_input), toast());
        // Builds a string of 101 copies of one character, which the screen refuses as too long.
        publish(d, new String(new char[101]).replace('\0', '鞋'));
        assertEquals(string(R.string.words_count_limit), toast());
        // All three refusals leave the dialog open and store nothing.
        assertTrue(d.isShowing());
        assertTrue(server.shop().comments("resv", 501).isEmpty());
    }

    @Test
    public void commentingNeedsALogin() {
        // Without signIn the tap never opens the dialog.
        ActivityCommentActivity screen = openComments();
        screen.findViewById(R.id.ed_add_comment).performClick();
        assertEquals("请登录", toast());
        assertEquals(LoginActivity.class.getName(), nextStarted(screen));
    }
}
