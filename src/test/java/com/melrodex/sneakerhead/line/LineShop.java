package com.melrodex.sneakerhead.line;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.ShopTest;
import com.melrodex.sneakerhead.buisness.line.view.impl.ActivityDescActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Shop;

/** The line area's test base: the raffle screens as the app reaches them. */
abstract class LineShop extends ShopTest {

    /** A seed activity, whose phase times (hours from the server start) a test may move. */
    static Shop.Activity activity(long resvId) {
        return server.shop().seed.activities.stream().filter(a -> a.resvId == resvId).findFirst().get();
    }

    /** Opens an activity's detail as a home banner does (its scheme URL, with the top-right menu), loaded. */
    static ActivityDescActivity openActivity(long resvId) {
        ARouter.getInstance().build(Uri.parse("/impl/ActivityDescActivity?targetId=" + resvId))
                .withString("showBtnMore", "true").navigation();
        ActivityDescActivity desc = started(ActivityDescActivity.class);
        ListView prods = desc.findViewById(R.id.prodList);
        waitFor(() -> prods.getChildCount() > 0);
        return desc;
    }

    /** The activity an ARouter navigation (without a context) started from the Application, built and set up. */
    static <T extends Activity> T started(Class<T> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        assertTrue("started " + next.getComponent(), expected.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The class of the activity the given one started last, or null. */
    static String nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a toast with the text. */
    static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The first product row of an activity's detail. */
    static View firstProduct(ActivityDescActivity desc) {
        return ((ListView) desc.findViewById(R.id.prodList)).getChildAt(0);
    }
}
