/*
 * Calls AppException.handleException directly with the app context and checks its visible effects.
 * These are the toast text, the login and token flags in the preferences, and whether a login
 * screen is started. Results are read from Robolectric's shadows, so toasts are read only after
 * the main looper has been idled.
 */
package com.melrodex.sneakerhead.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.ShopTest;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity;
import com.melrodex.sneakerhead.http.BaseURL;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shared failure handler every presenter's subscriber ends in. */
public class AppExceptionTest extends ShopTest {

    /**
     * Pops the oldest activity start the application has recorded, or null when none is left.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String toast() {
        // Idling first delivers anything the handler queued on the main looper before the latest
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void notLoggedInDropsTheLoginAndOpensLoginScreen() {
        AppSharedPreferences prefs = AppSharedPreferences.getInstance();
        // Start logged in so that clearing the flag is observable.
        prefs.setIsLogin(true);
        AppException.handleException(AppApplication.appContext, BaseURL.APP_COMMON_NO_LOGIN, "请先登录");
        assertEquals("请先登录", toast());
        assertFalse(prefs.getIsLogin());
        Intent login = nextStarted();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void tokenCodesDropLoginAndTokenSoTheHomeTabFetchesANewOne() {
        AppSharedPreferences prefs = AppSharedPreferences.getInstance();
        // Both flags are set again before each code, so one code's effect cannot hide another
        // code's failure.
        for (int code : new int[]{BaseURL.APP_COMMON_LACK_ACCESS_TOKEN, BaseURL.APP_COMMON_ACCESS_TOKEN_OVERTIME,
                BaseURL.APP_COMMON_LACK_CSRF_TOKEN, BaseURL.APP_COMMON_CSRF_TOKEN_ERROR}) {
            prefs.setIsLogin(true);
            prefs.setIsToken(true);
            AppException.handleException(AppApplication.appContext, code, "令牌失效");
            // The code is the assertion message, so a failure names which of the four misbehaved.
            assertFalse(String.valueOf(code), prefs.getIsLogin());
            assertFalse(String.valueOf(code), prefs.getIsToken());
        }
        // Starts queue up, so one check after the loop covers all four codes: none may open the
        // login screen.
        assertNull(nextStarted());
    }

    @Test
    public void emptyMessageShowsTheDefaultText() {
        // For the timeout code, an empty message falls back to the default network-error text.
        AppException.handleException(AppApplication.appContext, BaseURL.APP_EXCEPTION_HTTP_TIMEOUT, "");
        assertEquals(AppApplication.appContext.getString(R.string.net_error_def), toast());
        // SuccessSubscriber passes a null message on
        AppException.handleException(AppApplication.appContext, 5009, null);
        // With a null message, code 5009 gets the server-exception text instead, so the fallback
        // text varies with the code.
        assertEquals(AppApplication.appContext.getString(R.string.app_exception_server), toast());
    }
}
