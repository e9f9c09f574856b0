/*
 * Helpers shared by the account tests: app strings, the latest toast, typing into fields, and
 * activities started from the Application. routed takes the next activity that the shadowed
 * Application recorded, asserts its class, and builds it from that intent. Each start is consumed
 * once, so a second call sees the following one.
 */
package com.melrodex.sneakerhead.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melrodex.sneakerhead.ShopTest;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the account tests. */
public abstract class AccountTest extends ShopTest {

    /** The text of the app's string resource. */
    protected static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Starts the activity that an ARouter navigation (started from the Application) asked for. */
    protected static <T extends Activity> T routed(Class<T> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing routed", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
