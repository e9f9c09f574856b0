/*
 * Opens the settings screen, mostly by its ARouter route, and checks what it shows and where each
 * row leads: the dialer, the web pages, the cache, and logging out and back in. Shown texts are
 * read through text(), and started activities and loaded URLs are read through Robolectric
 * shadows. open() and logOut() sign in because they check the signed-in rows; the other tests only
 * call openHome first.
 */
package com.melrodex.sneakerhead.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.AboutUsActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.SettingActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.ToeActivity;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;
import com.melrodex.sneakerhead.support.data.token.TokenStaticData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The settings: what they show, the hotline, clearing the cache, about us, the help page, logging out. */
public class SettingsTest extends AccountTest {

    private static SettingActivity settings() {
        // The route is navigated first, and routed then takes the SettingActivity that navigation
        // started.
        ARouter.getInstance().build("/impl/SettingActivity").navigation();
        return routed(SettingActivity.class);
    }

    private static String text(SettingActivity s, int id) {
        // The id must name a TextView on the screen; any other view fails the cast.
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    /** The Me tab's settings button; signed in, the masked phone, the hotline and the log-out row. */
    @Test
    public void open() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.cl5));
        waitFor(() -> home.findViewById(R.id.btnSetting) != null);
        home.findViewById(R.id.btnSetting).performClick();
        SettingActivity s = routed(SettingActivity.class);
        // The masked phone and the hotline fill in after the screen opens, so both are waited for
        // before any assertion.
        waitFor(() -> text(s, R.id.tv_phone_number).equals("138****8000") && !text(s, R.id.phoneNumber).isEmpty());
        assertEquals(str(R.string.setting), text(s, R.id.textCommonTitle));
        assertEquals("400-800-5678", text(s, R.id.phoneNumber));
        assertEquals(str(R.string.log_out), text(s, R.id.tv_is_login));
        // Only the prefix is checked, so the test does not depend on the app's version.
        assertTrue(text(s, R.id.VersionName).startsWith(str(R.string.version_f)));
    }

    /** The hotline row opens the dialer with the shop's after-sales number. */
    @Test
    public void hotline() {
        openHome();
        SettingActivity s = settings();
        // The row is tapped only once the number has arrived, so the dial intent carries it.
        waitFor(() -> !text(s, R.id.phoneNumber).isEmpty());
        s.findViewById(R.id.rl_customer_service_hotline).performClick();
        // getNextStartedActivity takes the dial intent the row started, which the assertions then
        // inspect.
        Intent dial = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-5678", dial.getDataString());
    }

    /** The cache's size is shown; clearing it (confirmed in the dialog) empties it. */
    @Test
    public void clearCache() throws Exception {
        openHome();
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 20 × 1024 = 20480 bytes, which the screen shows as 20480 / 1024 = "20.00KB"; that
            // expectation holds only if this file is all the cache dir holds.
            out.write(new byte[20 * 1024]);
        }
        SettingActivity s = settings();
        assertEquals("20.00KB", text(s, R.id.tv_clean_cache));
        s.findViewById(R.id.rl_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // The label changes at once on confirming and uses a different form for zero, while the
        // file's deletion is waited for, since it may complete later.
        assertEquals("0 M", text(s, R.id.tv_clean_cache));
        waitFor(() -> !cached.exists());
    }

    /** About us, a web page. */
    @Test
    public void aboutUs() {
        openHome();
        settings().findViewById(R.id.rl_about_us).performClick();
        AboutUsActivity about = routed(AboutUsActivity.class);
        // The last URL loaded into the WebView shows which page About us opened.
        assertEquals("https://mobile.store.example/appHtml/about_us.html",
                shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** The help page, which only its route reaches; its back button closes it. */
    @Test
    public void help() {
        openHome();
        ARouter.getInstance().build("/impl/ToeActivity").navigation();
        ToeActivity help = routed(ToeActivity.class);
        assertEquals("https://mobile.shop.example/appHtml/help.html",
                shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
        // Back must finish the help screen itself, not only navigate within the page.
        help.findViewById(R.id.btnBack).performClick();
        assertTrue(help.isFinishing());
    }

    /** Logging out goes home with a new anonymous token pair; the settings then offer to log in. */
    @Test
    public void logOut() {
        signIn();
        // The signed-in token is kept so the token after logging out can be shown to differ from
        // it.
        String signedIn = TokenStaticData.accessToken;
        SettingActivity s = settings();
        s.findViewById(R.id.rl_log_out).performClick();
        // Logging out completes asynchronously; the stored login flag turning false marks that it
        // is done.
        waitFor(() -> !AppSharedPreferences.getInstance().getIsLogin());
        assertEquals(HomeActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
        assertNotNull(TokenStaticData.accessToken);
        assertNotEquals(signedIn, TokenStaticData.accessToken);
        // The new token must also be the one saved in preferences, not only the one held in
        // memory.
        assertEquals(TokenStaticData.accessToken, AppSharedPreferences.getInstance().getAccessToken());

        SettingActivity again = settings();
        assertEquals(str(R.string.login), text(again, R.id.tv_is_login));
        // The same row, signed out, now leads to the login screen instead of logging out again.
        again.findViewById(R.id.rl_log_out).performClick();
        routed(LoginActivity.class);
        assertFalse(AppSharedPreferences.getInstance().getIsLogin());
    }
}
