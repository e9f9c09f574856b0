/*
 * Hosts a tabbed web feed: tapping a tab header swaps that tab's highlighted and normal labels and
 * loads its page from AppWebConfig into a single CustomWebView, while the calendar tab opens
 * SWebActivity instead. Links using the "vgovip" scheme are parsed by disposeUrl into native
 * navigation, and other links load in the same WebView. Page scripts call JSHook.getuserinfo,
 * which builds a javascript: callback carrying the access token and hands it to MyHandler, and the
 * handler loads it only when the WebView is showing a page on the home page's host and scheme. A
 * connectivity receiver, registered on the first resume, shows the error views when no network is
 * active and opens the home tab when a connection returns. onDestroy unregisters the receiver,
 * drops pending handler messages and destroys the WebView.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.information.domain.TransJSTokenData;
import com.melrodex.sneakerhead.buisness.information.view.impl.SWebActivity;
import com.melrodex.sneakerhead.config.AppWebConfig;
import com.melrodex.sneakerhead.support.data.token.TokenStaticData;
import com.melrodex.sneakerhead.support.hybrid.ui.HybridWebChromeClient;
import com.melrodex.sneakerhead.ui.base.BaseFragment;
import com.melrodex.sneakerhead.ui.custom.CustomWebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class InformationFragment extends BaseFragment  {
    /**
     * Makes sure the receiver is registered only on the first onResume, matching the single
     * unregister in onDestroy.
     */
    boolean initFirst;
    private LinearLayout mNetError;
    private RelativeLayout mEmptyView;
    /**
     * Starts false, so the first connected broadcast hides the error views and loads the home tab.
     */
    public boolean hasNet = false;
    /**
     * 0 until a tab is shown, then 1 to 4 for the four web tabs in header order; the calendar tab
     * leaves it unchanged.
     */
    private int mPageIndex;
    private ConnectivityManager connectivityManager;
    private Receiver receiver;
    private TextView homeClickText,homeNormalText;
    private View homeBottom;
    private RelativeLayout viewHome;
    private TextView photoListClickText,photoListNormalText;
    private View photoBottom;
    private RelativeLayout viewPhotoList;
    private TextView videoListClickText,videoListNormalText;
    private View videoBottom;
    private RelativeLayout viewVideoList;
    private TextView imageTextListClickText,imageTextListNormalText;
    private View imageBottom;
    private RelativeLayout viewImageTextList;
    private RelativeLayout viewCalendar;
    private CustomWebView webView;

    private HybridWebChromeClient hybridClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载子fragment布局
        return inflater.inflate(R.layout.fragment_information, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Reset to 0 so refreshMsg does nothing until a tab has been shown.
        mPageIndex = 0;
        homeClickText = (TextView) view.findViewById(R.id.homeClickText);
        homeNormalText = (TextView) view.findViewById(R.id.homeNormalText);
        homeBottom = view.findViewById(R.id.homeBottom);
        photoListClickText = (TextView) view.findViewById(R.id.photoListClickText);
        photoListNormalText = (TextView) view.findViewById(R.id.photoListNormalText);
        photoBottom = view.findViewById(R.id.photoBottom);
        videoListClickText = (TextView) view.findViewById(R.id.videoListClickText);
        videoListNormalText = (TextView) view.findViewById(R.id.videoListNormalText);
        videoBottom = view.findViewById(R.id.videoBottom);
        imageTextListClickText = (TextView) view.findViewById(R.id.imageTextListClickText);
        imageTextListNormalText = (TextView) view.findViewById(R.id.imageTextListNormalText);
        imageBottom = view.findViewById(R.id.imageBottom);
        viewHome = (RelativeLayout) view.findViewById(R.id.viewHome);
        viewPhotoList = (RelativeLayout) view.findViewById(R.id.viewPhotoList);
        viewVideoList = (RelativeLayout) view.findViewById(R.id.viewVideoList);
        viewImageTextList = (RelativeLayout) view.findViewById(R.id.viewImageTextList);
        viewCalendar = (RelativeLayout) view.findViewById(R.id.viewCalendar);
        webView = (CustomWebView) view.findViewById(R.id.webView);
        // Each header click passes exactly one true flag to showView, so one tab ends up
        // highlighted.
        viewHome.setOnClickListener((v)->{
            showView(true,false,false,false,false);
        });
        viewPhotoList.setOnClickListener((v)->showView(false,true,false,false,false));

        viewVideoList.setOnClickListener((v)->showView(false,false,true,false,false));

        viewImageTextList.setOnClickListener((v)->showView(false,false,false,true,false));

        viewCalendar.setOnClickListener((v)->showView(false,false,false,false,true));

        //WebViewClient必须设置 否则会跳转到手机自带游览器
        initWebViewSettings();
        // webViewHandler is a field set when the fragment is built, so it already exists here.
        hybridClient = new HybridWebChromeClient(getActivity(),webViewHandler);
        // 绑定 HybridWebChromeClient
        webView.setWebChromeClient(hybridClient);
        mNetError = (LinearLayout) view.findViewById(R.id.ll_net_error);
        mEmptyView = (RelativeLayout) view.findViewById(R.id.empty_view);
        // The receiver is kept if the view is created again while the same fragment instance lives
        // on.
        if (receiver == null) {
            receiver = new Receiver();
        }
        // The Receiver reads the active network through this manager instead of from the broadcast
        // extras.
        connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!initFirst){
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The receiver's connected branch is the only place that loads the first tab.
            getContext().registerReceiver(receiver,intentFilter);
            initFirst = true;
        }
    }

    private void initWebViewSettings() {

        // 添加原生JS方法映射
        webView.addJavascriptInterface(new JSHook(), "vgoNative");

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in both branches keeps every navigation inside this WebView or
                // the native handlers.
                if (url.startsWith("vgovip")) {
                    //解析URL
                    disposeUrl(url);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so a page with a bad certificate is not shown.
                handler.cancel();
            }
        });
    }

    /**
     * Reloads the tab that is showing; with index 0 or a calendar-only visit it does nothing.
     */
    public void refreshMsg() {
        if(mPageIndex==1) {
            showView(true, false, false, false, false);
        }else if(mPageIndex==2){
            showView(false, true, false, false, false);
        }else if(mPageIndex==3){
            showView(false, false, true, false, false);
        }else if(mPageIndex==4){
            showView(false, false, false, true, false);
        }
    }

    /**
     * For each false flag the tab's normal label shows and its highlight and underline hide; a
     * true flag highlights the tab, loads its page and records its index.
     */
    private void showView(boolean flag1,boolean flag2,  boolean flag3, boolean flag4,boolean flag5){
        if(flag1){
            homeClickText.setVisibility(View.VISIBLE);
            homeNormalText.setVisibility(View.INVISIBLE);
            homeBottom.setVisibility(View.VISIBLE);
            webView.loadUrl(AppWebConfig.getFullUrl("home"));
            mPageIndex=1;
        }else{
            homeClickText.setVisibility(View.INVISIBLE);
            homeNormalText.setVisibility(View.VISIBLE);
            homeBottom.setVisibility(View.INVISIBLE);
        }
        if(flag2){
            mPageIndex = 2;
            photoListClickText.setVisibility(View.VISIBLE);
            photoListNormalText.setVisibility(View.INVISIBLE);
            photoBottom.setVisibility(View.VISIBLE);
            // The second tab loads the "imagetextlist" page, the third "photolist" and the fourth
            // "videolist", as the keys stand.
            webView.loadUrl(AppWebConfig.getFullUrl("imagetextlist"));
        }else{
            photoListClickText.setVisibility(View.INVISIBLE);
            photoListNormalText.setVisibility(View.VISIBLE);
            photoBottom.setVisibility(View.INVISIBLE);
        }
        if(flag3){
            mPageIndex = 3;
            videoListClickText.setVisibility(View.VISIBLE);
            videoListNormalText.setVisibility(View.INVISIBLE);
            videoBottom.setVisibility(View.VISIBLE);
            webView.loadUrl(AppWebConfig.getFullUrl("photolist"));
        }else{
            videoListClickText.setVisibility(View.INVISIBLE);
            videoListNormalText.setVisibility(View.VISIBLE);
            videoBottom.setVisibility(View.INVISIBLE);
        }
        if(flag4){
            mPageIndex = 4;
            imageTextListClickText.setVisibility(View.VISIBLE);
            imageTextListNormalText.setVisibility(View.INVISIBLE);
            imageBottom.setVisibility(View.VISIBLE);
            webView.loadUrl(AppWebConfig.getFullUrl("videolist"));
        }else{
            imageTextListClickText.setVisibility(View.INVISIBLE);
            imageTextListNormalText.setVisibility(View.VISIBLE);
            imageBottom.setVisibility(View.INVISIBLE);
        }
        // With this flag alone, every header falls back to its normal look while the WebView keeps
        // its page and mPageIndex keeps its value.
        if(flag5) {
            Intent intent = new Intent(getActivity(), SWebActivity.class);
            //传递参数
            intent.putExtra("string", AppWebConfig.getFullUrl("calendar"));
            intent.putExtra("int", 2);
            startActivity(intent);
        }

    }

    /**
     * True only when the host and scheme match the home page URL, ignoring case; port and path are
     * not compared, so the same host over another scheme gives false.
     */
    private boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(AppWebConfig.getFullUrl("home"));
        // A page with no host gives false because equalsIgnoreCase(null) is false.
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme());
    }

    private void disposeUrl(String url) {
        //根据injectJS的协议格式，可以判断处理哪些url
        Uri uri = Uri.parse(url);
        // Every query parameter goes into jsonObject; for a repeated name getQueryParameter keeps
        // the first value.
        Set<String> paramSet = uri.getQueryParameterNames();
        JSONObject jsonObject = new JSONObject();
        for (String param : paramSet) {
            jsonObject.put(param, uri.getQueryParameter(param));
        }
        String action = uri.getQueryParameter("action");
        // The caller accepts any URL that starts with "vgovip", so this exact scheme check narrows
        // handling to that scheme.
        if("vgovip".equals(uri.getScheme())){
            if ("showweb".equals(action)) {
                String pageUrl = jsonObject.getString("url");
                String[] urlParts = pageUrl.split("\\?");
                // Requires exactly one '?' with a non-empty query: "p?pageId=7&pageType=2" gives
                // two parts, while "p" or a URL with two '?' is skipped.
                if(urlParts!=null&&urlParts.length==2) {
                    Map<String, String> paramMap = new HashMap<>();
                    String query = urlParts[1];
                    String[] pairs;
                    if (query.contains("&")) {
                        pairs = query.split("&");
                    } else {
                        pairs = new String[1];
                        pairs[0] = query;
                    }
                    // Only pairs of the form key=value are kept: "a" and "a=" split into one part
                    // and "a=b=c" into three, so all are dropped; a later duplicate key overwrites
                    // an earlier one.
                    for (int i = 0; i < pairs.length; i++) {
                        String pair = pairs[i];
                        String[] keyValue = pair.split("=");
                        if (keyValue != null && keyValue.length == 2) {
                            paramMap.put(keyValue[0], keyValue[1]);
                        }
                    }
                    // The full URL, query included, is opened; the parsed map only supplies pageId
                    // and pageType.
                    jumpWebActivity(pageUrl, paramMap);
                }
            }else if ("shownative".equals(action)) {
                String name = jsonObject.getString("name");
                String argument = jsonObject.getString("argument");
                // Only the "photodetail" target is handled, and its argument uses the same pair
                // format, so "pageId=42" gives {pageId=42}.
                if ("photodetail".equals(name) && argument != null) {
                    Map<String, String> paramMap = new HashMap<>();
                    String[] pairs;
                    String query = argument;
                    if (query.contains("&")) {
                        pairs = query.split("&");
                    } else {
                        pairs = new String[1];
                        pairs[0] = query;
                    }
                    for (int i = 0; i < pairs.length; i++) {
                        String pair = pairs[i];
                        String[] keyValue = pair.split("=");
                        if (keyValue != null && keyValue.length == 2) {
                            paramMap.put(keyValue[0], keyValue[1]);
                        }
                    }
                    jumpPhotoViewActivity(paramMap);
                }
            }
        }
    }

    private void jumpPhotoViewActivity(Map<String, String> paramMap) {
        long pageId;
        try {
            // A missing pageId reaches Long.valueOf as null, which throws NumberFormatException
            // just as non-numeric text does, so both cases end without navigating.
            pageId = Long.valueOf(paramMap.get("pageId"));
        } catch (NumberFormatException e) {
            return;
        }
        ARouter.getInstance().build("/impl/PhotoViewActivity")
                .withLong("targetId", pageId)
                .navigation();
    }

    /**
     * The intent is built first but only started once pageId parses as a long.
     */
    private void jumpWebActivity(String url, Map<String, String> paramMap) {
        Intent intent = new Intent(getActivity(), SWebActivity.class);
        intent.putExtra("string", url);
        long pageId;
        try {
            pageId = Long.valueOf(paramMap.get("pageId"));
        } catch (NumberFormatException e) {
            return;
        }
        // pageType is stored under this literal key string, so a reader must use exactly the same
        // string.
        intent.putExtra("(String) paramMap.get(AppWebConfig.PAGE_TYPE);", paramMap.get("pageType"));
        intent.putExtra("long", pageId);
        startActivity(intent);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(receiver);
        // Drops any queued callback so none runs against the destroyed WebView.
        webViewHandler.removeCallbacksAndMessages(null);
        webView.destroy();
    }


    /**
     * Methods annotated with JavascriptInterface run on a WebView background thread, so
     * getuserinfo passes its result to the main-thread handler instead of touching the WebView
     * itself.
     */
    public class JSHook {

        @JavascriptInterface
        public void getuserinfo(String jsonInfo) {
            org.json.JSONObject param;
            try {
                // Expects a JSON object string; malformed input is caught below and no callback is
                // made.
                param = new org.json.JSONObject(jsonInfo);
                Map<String, String> paramMap = new HashMap<>();
                Iterator iterator = param.keys();
                String key = null;
                String value = null;
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    // getString turns non-string values into their string form, so numbers and
                    // booleans also land in the map.
                    value = param.getString(key);
                    paramMap.put(key, value);
                }
                TransJSTokenData jStokenData = new TransJSTokenData();
                jStokenData.setAccess_token(TokenStaticData.accessToken);
                String transTokenStr = JSON.toJSONString(jStokenData);
                final String functionName = paramMap.get("cb");
                // The cb value must be a dotted identifier such as "app.onToken"; a missing name
                // or one with parentheses, spaces or quotes stops here, so only a function name
                // reaches the javascript: URL.
                if (functionName == null || !functionName.matches("[A-Za-z_$][\\w$.]*")) {
                    return;
                }
                // With cb "app.onToken" and token T this gives
                // javascript:app.onToken({"access_token":"T"}), which the quote swap below turns
                // into single quotes.
                String callJS = "javascript:" + functionName + "(" + transTokenStr + ")";
                // 这里替换掉引号是为了符合JavaScript的字符串规范
                callJS = callJS.replaceAll("\"", "'");
                Message message = new Message();
                // 101 is the only message code MyHandler acts on.
                message.what = 101;
                message.obj = callJS;
                webViewHandler.sendMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void javaMethod(String requestStr) {
        }


    }

    /**
     * Static with a weak reference so queued messages do not keep the fragment alive; a message
     * that arrives after the fragment is collected is dropped.
     */
    static class MyHandler extends Handler {
        final WeakReference<InformationFragment> mInformationFragmentWeakReference;

        MyHandler(InformationFragment informationFragment) {
            mInformationFragmentWeakReference = new WeakReference<InformationFragment>(informationFragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InformationFragment fragment = mInformationFragmentWeakReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 101: {
                    String url = (String) msg.obj;
                    // The token goes only to a page of the app's own web host.
                    if (!fragment.isAppPage(fragment.webView.getUrl())) {
                        break;
                    }
                    fragment.webView.loadUrl(url);
                    break;
                }
            }
        }
    }

    /**
     * Built with the fragment, before onViewCreated hands it to the chrome client, on the looper
     * of the thread that creates the fragment.
     */
    MyHandler webViewHandler = new MyHandler(this);

    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // No active network: show both error views and clear hasNet so the next connection
            // reloads the home tab.
            if (info == null){
                mNetError.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
                hasNet = false;
                return;
            }
            if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
                if (info.isConnected()){
                    // Only the change from no network to connected hides the error views and
                    // reloads home; repeated connected broadcasts and a present but unconnected
                    // network change nothing.
                    if (!hasNet){
                        hasNet = true;
                        mNetError.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.GONE);
                        showView(true, false, false, false, false);
                    }
                }
            }
        }
    }
}
