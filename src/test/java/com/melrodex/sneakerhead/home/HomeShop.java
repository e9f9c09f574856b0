package com.melrodex.sneakerhead.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.ShopTest;
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity;
import com.melrodex.sneakerhead.buisness.home.view.impl.support.ChooseKeyAdapter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home area's test base: the home screen's tabs and the screens they open. */
abstract class HomeShop extends ShopTest {

    @Before
    @After
    public void firstTab() {
        // the tab HomeActivity reopens is static, as on a device while the process lives
        HomeActivity.pageIndex = 0;
    }

    @Before
    public void noKeywordHandedOn() {
        // the keyword the results screen hands to the search screen (static, cleared when that screen goes)
        ChooseKeyAdapter.reSearchString = null;
    }

    /** The activity an ARouter navigation (without a context) started from the Application, built and set up. */
    static <T extends Activity> T started(Class<T> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        assertTrue("started " + next.getComponent(), expected.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The class name of what the activity started last (consumed), or null. */
    static String startedFrom(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Row i of a recycler view, laid out. */
    static View row(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    /** Row i of a recycler view scrolled into sight (horizontal lists), laid out. */
    static View rowAt(RecyclerView list, int i) {
        list.scrollToPosition(i);
        return row(list, i);
    }

    /** The names (R.id.name) of a product list's rows, in order. */
    static java.util.List<String> names(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = list.getLayoutManager().findViewByPosition(i);
            names.add(v == null ? null : ((TextView) v.findViewById(com.melrodex.sneakerhead.R.id.name)).getText().toString());
        }
        return names;
    }

    /** Waits until the product screen shows the product's headline. */
    static void productShown(Activity desc, String headline) {
        waitFor(() -> desc.findViewById(com.melrodex.sneakerhead.R.id.title) != null
                && headline.equals(((TextView) desc.findViewById(com.melrodex.sneakerhead.R.id.title)).getText().toString()));
    }

    /** Runs a view animation the app started on the view to its end (nothing draws frames here). */
    static void endAnimation(View v) {
        android.view.animation.Animation a = v.getAnimation();
        if (a != null && !a.hasEnded()) {
            long now = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
            a.getTransformation(now, new android.view.animation.Transformation());
            a.getTransformation(now + a.getStartOffset() + a.getDuration() + 1, new android.view.animation.Transformation());
        }
    }

    /** Taps row i of a list view, as a finger on it does. */
    static void tapRow(ListView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        View v = list.getChildAt(i - list.getFirstVisiblePosition());
        assertTrue(list.performItemClick(v, i, list.getAdapter().getItemId(i)));
    }
}
