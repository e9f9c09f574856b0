package com.melrodex.sneakerhead.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity;
import com.melrodex.sneakerhead.buisness.information.view.impl.SWebActivity;
import com.melrodex.sneakerhead.config.AppWebConfig;
import com.melrodex.sneakerhead.support.data.token.TokenStaticData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** The information (discover) tab: its web pages, their links into the app, and the token they ask for. */
public class InformationTabTest extends HomeShop {

    /**
     * Taps the cl3 tab and waits until the webView view can be found, so callers can cast it and
     * use its shadow without a null check.
     */
    private static HomeActivity infoTab() {
        HomeActivity home = openHome();
        click(home.findViewById(R.id.cl3));
        waitFor(() -> home.findViewById(R.id.webView) != null);
        return home;
    }

    private static String loaded(HomeActivity home) {
        // The always-true waitFor gives pending work one turn before the URL is read. Because of
        // this, each assertion sees the page that the preceding tap loaded rather than the one
        // before it.
        waitFor(() -> true);
        return shadowOf((WebView) home.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void tabsLoadTheirPages() {
        HomeActivity home = infoTab();
        // The tab opens on the "home" page. The three list buttons below do not load the page
        // their id suggests: photo loads "imagetextlist", video loads "photolist" and image-text
        // loads "videolist". The assertions pin these pairings as the screen has them.
        assertEquals(AppWebConfig.getFullUrl("home"), loaded(home));
        home.findViewById(R.id.viewPhotoList).performClick();
        assertEquals(AppWebConfig.getFullUrl("imagetextlist"), loaded(home));
        home.findViewById(R.id.viewVideoList).performClick();
        assertEquals(AppWebConfig.getFullUrl("photolist"), loaded(home));
        home.findViewById(R.id.viewImageTextList).performClick();
        assertEquals(AppWebConfig.getFullUrl("videolist"), loaded(home));

        // The calendar does not load in the tab. It starts a separate SWebActivity that carries
        // the page URL in the "string" extra and the int 2 in the "int" extra.
        home.findViewById(R.id.viewCalendar).performClick();
        Intent calendar = shadowOf(home).getNextStartedActivity();
        assertEquals(SWebActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals(AppWebConfig.getFullUrl("calendar"), calendar.getStringExtra("string"));
        assertEquals(2, calendar.getIntExtra("int", 0));
    }

    @Test
    public void pageLinksOpenInPlaceOrInTheApp() {
        HomeActivity home = infoTab();
        WebView web = home.findViewById(R.id.webView);
        // pageId 601 in the query is the value the in-app route below must turn into the long
        // extra.
        String page = AppWebConfig.getFullUrl("detail") + "?pageId=601&pageType=10";

        // an ordinary link stays in the tab
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page));
        // Although shouldOverrideUrlLoading returns true, the same WebView then loads the URL, so
        // an ordinary link stays in the tab.
        assertEquals(page, loaded(home));

        // The showweb action carries the page in an encoded url parameter. The app decodes it,
        // opens SWebActivity with the plain URL, and passes pageId 601 as the "long" extra.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "vgovip://native?action=showweb&url=" + Uri.encode(page));
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(SWebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(page, article.getStringExtra("string"));
        assertEquals(601L, article.getLongExtra("long", 0));

        // The shownative action names a native screen and passes its own encoded query, here
        // pageId=602. The app routes it from the Application rather than from the activity, so the
        // intent is read from the Application's shadow and arrives as targetId 602.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "vgovip://native?action=shownative&name=photodetail&argument=" + Uri.encode("pageId=602"));
        Intent photos = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(photos.getComponent().getClassName().endsWith("PhotoViewActivity"));
        assertEquals(602L, photos.getLongExtra("targetId", 0));
    }

    @Test
    public void pageAskingForTheUserGetsTheToken() throws Exception {
        HomeActivity home = infoTab();
        WebView web = home.findViewById(R.id.webView);
        // The JavaScript bridge is looked up by the name that page scripts use. getuserinfo is
        // then called reflectively with a String argument, the same way a page would call it.
        Object hook = shadowOf(web).getJavascriptInterface("vgoNative");
        Method getUserInfo = hook.getClass().getMethod("getuserinfo", String.class);
        // The JSON argument names the page's callback. The app answers by loading a javascript:
        // URL that calls onToken with an object holding the stored access token.
        getUserInfo.invoke(hook, "{\"cb\":\"onToken\"}");
        assertEquals("javascript:onToken({'access_token':'" + TokenStaticData.accessToken + "'})", loaded(home));
    }

    @Test
    public void pageFromAnotherHostGetsNoToken() throws Exception {
        HomeActivity home = infoTab();
        WebView web = home.findViewById(R.id.webView);
        // The WebView first moves to a page on another host. After that, the same getuserinfo call
        // must not load any javascript: URL, so the foreign page stays the last loaded URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/page");
        Object hook = shadowOf(web).getJavascriptInterface("vgoNative");
        hook.getClass().getMethod("getuserinfo", String.class).invoke(hook, "{\"cb\":\"onToken\"}");
        assertEquals("https://elsewhere.example/page", loaded(home));
    }
}
