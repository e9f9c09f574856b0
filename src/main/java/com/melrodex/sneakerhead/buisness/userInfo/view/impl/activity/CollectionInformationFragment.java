/*
 * Hosts the news collection web page in a WebView and bridges it to native screens and the user's
 * access token. Links starting with vgovip are parsed by disposeUrl and routed to a web activity
 * or the photo viewer; other links load in place. Page script calls getuserinfo through the
 * vgoNative interface, which builds a javascript: URL and posts it to MyHandler. The handler loads
 * that URL on the UI thread only while the fragment is alive and the WebView still shows a page on
 * the app's own host and scheme. onDestroy drops pending messages and the WebView, so late
 * messages find nothing to load.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.information.domain.TransJSTokenData;
import com.melrodex.sneakerhead.buisness.information.view.impl.SWebActivity;
import com.melrodex.sneakerhead.config.AppWebConfig;
import com.melrodex.sneakerhead.support.data.token.TokenStaticData;
import com.melrodex.sneakerhead.ui.base.BaseFragment;
import com.melrodex.sneakerhead.ui.custom.CustomWebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;

public class CollectionInformationFragment extends BaseFragment {

    /**
     * Accepts a dotted JavaScript identifier path such as app.onUser and rejects brackets, quotes
     * or spaces, so cb can only name a function before it is spliced into script.
     */
    private static final Pattern CALLBACK_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    CustomWebView mWebView;

    /**
     * Holds the fragment only through a WeakReference, so queued messages do not keep a destroyed
     * fragment alive.
     */
    final MyHandler webViewHandler = new MyHandler(this);

    /**
     * True only when the URL's host and scheme both equal, ignoring case, those of the configured
     * newscollect URL. Path and port are not compared, and a null URL gives false.
     */
    private boolean isAppPage(String url) {
        if (url == null)
            return false;
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(AppWebConfig.getFullUrl("newscollect"));
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect_information, container, false);
        mWebView = view.findViewById(R.id.webView);
        initWebViewSettings();
        mWebView.loadUrl(AppWebConfig.getFullUrl("newscollect"));
        return view;
    }

    private void initWebViewSettings() {
        mWebView.addJavascriptInterface(new JSHook(), "vgoNative");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView's own handling; non-vgovip links are loaded
                // into the same view.
                if (url.startsWith("vgovip"))
                    disposeUrl(url);
                else
                    view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
    }


    private void disposeUrl(String url) {
        Uri uri = Uri.parse(url);
        // Every query parameter is copied into a JSON object so later lookups read values by name.
        Set<String> strings = uri.getQueryParameterNames();
        JSONObject jsonObject = new JSONObject();
        for (String string : strings) {
            jsonObject.put(string, uri.getQueryParameter(string));
        }
        String action = uri.getQueryParameter("action");
        // The prefix check above also passes URLs such as vgovipx:, so the scheme is compared
        // exactly here.
        if (uri.getScheme().equals("vgovip")) {
            if (action.equals("showweb")) {
                String jumpUrl = jsonObject.getString("url");
                String[] urlStrings = jumpUrl.split("\\?");
                if (urlStrings.length == 2) {
                    String[] params = urlStrings[1].split("&");
                    Map<String, String> paramMap = new HashMap<>();
                    for (int i = 0; i < params.length; i++) {
                        String[] actionParam = params[i].split("=");
                        if (actionParam.length == 2)
                            paramMap.put(actionParam[0], actionParam[1]);
                    }
                    jumpWebActivity(jumpUrl, paramMap);
                }

            } else if (action.equals("shownative")) {
                String name = jsonObject.getString("name");
                String argument1 = jsonObject.getString("argument");
                switch (name) {
                    case "photodetail":
                        // argument holds pairs like pageId=7, split on & and = the same way.
                        String[] arguments = argument1.split("&");
                        Map<String, String> argumentMap = new HashMap<>();
                        for (int i = 0; i < arguments.length; i++) {
                            String[] argumentArray = arguments[i].split("=");
                            if (argumentArray.length == 2)
                                argumentMap.put(argumentArray[0], argumentArray[1]);
                        }
                        jumpPhotoViewActivity(argumentMap);
                        break;
                }
            }
        }
    }

    private void jumpPhotoViewActivity(Map paramMap) {
        // A pageId that is missing or not numeric opens nothing.
        long target;
        try {
            target = Long.valueOf((String) paramMap.get("pageId"));
        } catch (NumberFormatException e) {
            return;
        }
        ARouter.getInstance().build("/impl/PhotoViewActivity")
                .withLong("targetId", target)
                .navigation();
    }

    /**
     * Opens SWebActivity with the URL and the numeric pageId. A missing or non-numeric pageId
     * returns before starting, since Long.valueOf throws NumberFormatException for both.
     */
    private void jumpWebActivity(String jumpUrl, Map paramMap) {
        Intent intent = new Intent(getActivity(), SWebActivity.class);
        intent.putExtra("string", jumpUrl);
        try {
            intent.putExtra("long", Long.valueOf((String) paramMap.get("pageId")).longValue());
        } catch (NumberFormatException e) {
            return;
        }
        intent.putExtra("(String) paramMap.get(AppWebConfig.PAGE_TYPE);", (String) paramMap.get("pageType"));
        startActivity(intent);
    }

    public class JSHook {

        /**
         * Runs on the WebView's bridge thread rather than the UI thread, so it does not touch the
         * WebView and hands the script to webViewHandler. Every JSON value is read as a string;
         * only cb is used.
         */
        @JavascriptInterface
        public void getuserinfo(String jsonStr) {
            org.json.JSONObject jsonObject;
            try {
                jsonObject = new org.json.JSONObject(jsonStr);
                Map<String, String> map = new HashMap<>();
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = jsonObject.getString(key);
                    map.put(key, value);
                }
                String cb = map.get("cb");
                if (cb == null || !CALLBACK_NAME.matcher(cb).matches())
                    return;
                TransJSTokenData transJSTokenData = new TransJSTokenData();
                transJSTokenData.setAccess_token(TokenStaticData.accessToken);
                String json = JSON.toJSONString(transJSTokenData);
                // Double quotes become single quotes across the whole call, so a token object
                // serialised as {"access_token":"abc"} is passed as {'access_token':'abc'}, which
                // the script still reads as an object literal.
                String value = "javascript:" + (cb + "(" + json + ")").replaceAll("\"", "'");
                Message message = new Message();
                // 101 is the only message code MyHandler acts on.
                message.what = 101;
                message.obj = value;
                webViewHandler.sendMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the page each time the fragment starts again.
        if (mWebView != null)
            mWebView.reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending token callbacks are dropped first, and mWebView is nulled so any message still
        // handled finds no view.
        webViewHandler.removeCallbacksAndMessages(null);
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("vgoNative");
            mWebView.destroy();
            mWebView = null;
        }
    }

    static class MyHandler extends Handler {
        final WeakReference<CollectionInformationFragment> mCollectionInformationFragmentWeakReference;

        MyHandler(CollectionInformationFragment fragment) {
            mCollectionInformationFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CollectionInformationFragment collectionInformationFragment = mCollectionInformationFragmentWeakReference.get();
            switch (msg.what) {
                case 101:
                    // 回调H5获取用户信息
                    String value = (String) msg.obj;
                    // Skips the load when the fragment is gone or destroyed, or when the WebView
                    // has moved off the app's own host and scheme, so the token only reaches the
                    // app's page.
                    if (collectionInformationFragment == null || collectionInformationFragment.mWebView == null)
                        break;
                    if (!collectionInformationFragment.isAppPage(collectionInformationFragment.mWebView.getUrl()))
                        break;
                    collectionInformationFragment.mWebView.loadUrl(value);
                    break;
            }
        }
    }
}
