package com.melrodex.sneakerhead;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;
import com.melrodex.sneakerhead.support.data.token.TokenStaticData;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubShopServer;

/**
 * Base of the jobs' tests: one stub shop server on 127.0.0.1 for the whole run of a sandbox (the app caches its
 * Retrofit instances), set back to its seed before each test, and the app pointed at it through sneakerhead.host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    protected static StubShopServer server;
    /** The seed customer. */
    protected static final String PHONE = "13800138000";
    protected static final String PASSWORD = "sneaker123";

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            // a device sets http.agent; RetrofitUtils builds its User-Agent from it
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
            server = StubShopServer.start();
        }
        // before the class's first app starts: AppApplication chooses its upload host when it is created
        System.setProperty("sneakerhead.host", server.baseUrl());
    }

    @Before
    public void resetServer() throws Exception {
        // each Robolectric sandbox (one per test configuration) has its own server and app classes
        System.setProperty("sneakerhead.host", server.baseUrl());
        server.reset();
        // a new process: the preferences singleton would otherwise keep the last test's values
        Field prefs = AppSharedPreferences.class.getDeclaredField("ourInstance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // and xUtils' click filter would compare with the last test's clock
        Field lastClick = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        TokenStaticData.accessToken = null;
        TokenStaticData.csrfToken = null;
        // what Android's connectivity service keeps for new receivers
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void dropRouter() {
        // ARouter keeps the Application it was initialised with; the next test's AppApplication sets it up again
        ARouter.getInstance().destroy();
    }

    /**
     * Runs the main looper while request threads work, until the condition holds (at most 20 s); the looper clock
     * moves on with real time, so delayed messages (Picasso's batches, the app's handlers) are delivered too.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Signs the seed customer in through the app's login screen (phone and password), as a user does before an
     * account job; the app first takes its anonymous token as the home tab would.
     */
    protected static void signIn() {
        openHome();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editPhone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.editPwd)).setText(PASSWORD);
        click(login.findViewById(R.id.btnLogin));
        waitFor(login::isFinishing);
        assertTrue(AppSharedPreferences.getInstance().getIsLogin());
    }

    /** Opens the home screen and waits for the anonymous token it fetches on first use. */
    protected static HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> TokenStaticData.accessToken != null);
        // its network receiver and its first refresh both ask for a token: let the second answer land too
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        return home;
    }

    /** Spaces clicks on xUtils @Event views, which drop a click within 300 ms of the last (real and looper time). */
    protected static void click(View v) {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        assertTrue("not clickable: " + v, v.performClick());
    }

    /**
     * A finger drag on the view: down in its middle, moved dy pixels (down when positive) in steps, resting there
     * before it lifts, so that nothing flings.
     */
    protected static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Starts, as Android would, the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return followScreen(from, expected).get();
    }

    /** As follow, keeping the controller, for a test that takes the screen through its lifecycle. */
    protected static <T extends Activity> ActivityController<T> followScreen(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from, next != null);
        assertTrue("started " + next.getComponent(), expected.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** Fills the register screen as a user does: the phone, the SMS code it received, the password twice. */
    protected static void fillRegister(Activity reg, String phone, String password) {
        ((EditText) reg.findViewById(R.id.ed_input_phone)).setText(phone);
        reg.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> server.lastSmsCode(phone) != null);
        ((EditText) reg.findViewById(R.id.ed_input_code)).setText(server.lastSmsCode(phone));
        ((EditText) reg.findViewById(R.id.ed_input_password)).setText(password);
        ((EditText) reg.findViewById(R.id.ed_input_password_ok)).setText(password);
    }

    /** Every visible text under the view, one line each (what the user sees). */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
