package com.melrodex.sneakerhead.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melrodex.sneakerhead.ShopTest;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;

import org.junit.Before;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the account tests. */
public abstract class AccountTest extends ShopTest {

    /**
     * AppSharedPreferences keeps one instance for the process; each test is a fresh install, signed out and
     * without a token. xUtils drops a click within 300 ms of the last one (also a previous test's), and signIn
     * clicks at once.
     */
    @Before
    public void signedOut() throws InterruptedException {
        AppSharedPreferences.getInstance().setIsLogin(false);
        AppSharedPreferences.getInstance().setIsToken(false);
        Thread.sleep(350);
    }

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
