/*
 * Drives the top-right menu of an activity's detail: one entry opens the list of past activities,
 * the other the rules web page. The menu helper taps the more button, then an item inside the
 * latest popup window Robolectric recorded, so it has to run after the detail has started. The row
 * helper scrolls a position into view before reading it, because a ListView only has child views
 * for the visible positions.
 */
package com.melrodex.sneakerhead.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.line.view.impl.ActivityDescActivity;
import com.melrodex.sneakerhead.buisness.line.view.impl.ActivityHistoryActivity;
import com.melrodex.sneakerhead.buisness.line.view.impl.ActivityRule;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The detail's top-right menu: past activities and the activity rules. */
public class ActivityHistoryTest extends LineShop {

    /** Taps a top-right menu entry of an activity's detail. */
    static void menu(ActivityDescActivity desc, int item) {
        desc.findViewById(R.id.btnMore).performClick();
        // Robolectric's application shadow tracks the most recently shown popup; the showing check
        // makes sure the item tapped belongs to the menu just opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(item).performClick();
    }

    /** What a row shows (title, then state), once scrolled into view; sale dates left out. */
    private static String row(ListView list, int position) {
        // setSelection only requests the scroll, so the wait below is needed before getChildAt can
        // find the row.
        list.setSelection(position);
        waitFor(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
        // Children are indexed from the first visible position: position 2 with position 1 first
        // on screen is child 1.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return ((TextView) row.findViewById(R.id.name)).getText() + "\n" + ((TextView) row.findViewById(R.id.type)).getText() + "\n";
    }

    @Test
    public void pastActivitiesListTheirStatesAndOpenTheirDetail() {
        menu(openActivity(501), R.id.activity_history);
        ActivityHistoryActivity history = started(ActivityHistoryActivity.class);
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.verticalList)).getRefreshableView();
        // Three seeded activities; a child count above zero means the list has laid out at least
        // one row.
        waitFor(() -> list.getCount() == 3 && list.getChildCount() > 0);
        // The rl_mr view stays hidden once there are rows.
        assertEquals(View.GONE, history.findViewById(R.id.rl_mr).getVisibility());
        // latest sale first
        assertEquals(activity(501).title + "\n登记中\n", row(list, 0));
        // Only the state is checked for the older rows, not their titles.
        assertTrue(row(list, 1).endsWith("销售中\n"));
        assertTrue(row(list, 2).endsWith("已结束\n"));

        // Scrolls the third row into view so its image can be tapped.
        row(list, 2);
        list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.image).performClick();
        ActivityDescActivity past = started(ActivityDescActivity.class);
        TextView title = past.findViewById(R.id.title);
        // The past detail loads asynchronously, so the test waits for 503's title.
        waitFor(() -> activity(503).title.equals(title.getText().toString()));
        // no menu when opened from the history
        assertEquals(View.INVISIBLE, past.findViewById(R.id.btnMore).getVisibility());
    }

    @Test
    public void rulesPageLoadsTheRules() {
        menu(openActivity(501), R.id.activity_desc);
        ActivityRule rule = started(ActivityRule.class);
        WebView web = rule.findViewById(R.id.webView);
        // The rules page loads one fixed page URL into its WebView; the shadow returns the last
        // URL passed to loadUrl.
        assertEquals("https://mobile.shop.example/appHtml/play_order.html", shadowOf(web).getLastLoadedUrl());
    }
}
