/*
 * Shows a web page in one of two WebViews, chosen by the "int" extra. Type 1 uses mWebView with a
 * bottom bar for commenting, following and sharing; any other type hides that bar and uses
 * mFullWebView. Both WebViews share the same client rules: links starting with "vgovip" are parsed
 * by disposeUrl into actions, other links load in place, and SSL errors cancel the load. Pages can
 * call the "vgoNative" bridge to ask for the access token. It comes back through MyHandler as a
 * javascript: callback, and only into a WebView whose page shares scheme and authority with the
 * entry URL. In type 1, a presenter made in onStart loads page detail, posts comments and follows,
 * and its ISWebView callbacks update the badge, the follow checkbox and the saved cover image.
 */
package com.melrodex.sneakerhead.buisness.information.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.information.SeeCommentActivity;
import com.melrodex.sneakerhead.buisness.information.ShareActivity;
import com.melrodex.sneakerhead.buisness.information.domain.TransJSTokenData;
import com.melrodex.sneakerhead.buisness.information.domain.bean.CommentBean;
import com.melrodex.sneakerhead.buisness.information.presenter.impl.SWebViewPresenter;
import com.melrodex.sneakerhead.buisness.information.view.BadgeView;
import com.melrodex.sneakerhead.buisness.information.view.ISWebView;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;
import com.melrodex.sneakerhead.support.data.token.TokenStaticData;
import com.melrodex.sneakerhead.ui.base.BaseActivity;
import com.melrodex.sneakerhead.ui.custom.CustomWebView;
import com.melrodex.sneakerhead.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SWebActivity extends BaseActivity implements ISWebView {
    @ViewInject(R.id.webView)
    private CustomWebView mWebView;

    @ViewInject(R.id.fullWebView)
    private CustomWebView mFullWebView;

    /**
     * Set first by ARouter injection from "pageId". In type 1, init replaces it with the "long"
     * extra when that extra is present. All presenter calls and the comment and share intents use
     * it.
     */
    public long pageId;

    /**
     * Injected from "url", then replaced in init by its GBK-decoded form, so it is "" rather than
     * null when the extra is missing.
     */
    public String url;

    /**
     * The URL first loaded into the visible WebView; isEntryOrigin compares pages against it
     * before any token script runs.
     */
    private String mEntryUrl;

    private Dialog mDialog;
    private EditText mEditText;

    /**
     * Read from the "int" extra with default 1. A value of 1 selects the normal layout and the
     * presenter; any other value selects the full-screen WebView with no presenter.
     */
    private int mType;

    private CommentBean mSeeCommentBean;

    private static final String ENCODE = "GBK";
    private String comment;

    private BadgeView mBadgeView;

    @ViewInject(R.id.bottomView)
    private LinearLayout mBottomView;

    @ViewInject(R.id.rl_collection)
    private RelativeLayout mRlCollection2;
    private ImageView mIvMessage;

    private CheckBox mIvCollection;

    /**
     * Set to true only in followSuccess; after that, onBtnCollection sends no more follow
     * requests.
     */
    private boolean mIsFollow;

    private SWebViewPresenter mPresenter;

    private String pageType;

    /**
     * Flipped on each onPageFinished of either WebView, so the title is set on every second call.
     * The first call changes it from false to true; the second sets the title and resets it to
     * false.
     */
    private boolean isPageFinished;

    /**
     * Keeps getPageDetailSuccess from requesting the cover again when detail is reloaded, for
     * example after each comment in onSuccess.
     */
    boolean isPictureLoading;

    @ViewInject(R.id.textCommonTitle)
    private TextView mTitle;

    /**
     * Created while the activity is constructed, so its messages run on that thread's looper.
     * Bridge calls post here instead of touching the WebViews directly.
     */
    private MyHandler webViewHandler = new MyHandler(this);

    /**
     * Kept in a field because Picasso holds a Target only weakly; without this reference the
     * callbacks could be lost before the load ends.
     */
    private Target mCoverTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_desc);
        // Must run before init, which reads the injected url and pageId.
        ARouter.getInstance().inject(this);
        init();
    }

    @Event(R.id.rl_collection)
    private void onBtnCollection(View view) {
        // If loaded detail says the page is already followed, the tap does nothing. Before detail
        // arrives, a follow is still attempted.
        if (mSeeCommentBean != null) {
            if (mSeeCommentBean.isFollowed()) {
                return;
            }
        }
        // The checkbox stays non-clickable while a request is pending, and only followFail enables
        // it again. When mIsFollow is already true, no request is sent.
        mIvCollection.setClickable(false);
        if (!mIsFollow){
            mPresenter.follow(pageId);
        }
    }

    @Event(R.id.btn_input_content)
    private void onBtnInputContent(View view) {
        // Each tap builds a new dialog and EditText; the fields point at the latest ones, and that
        // dialog is the one onSuccess dismisses.
        mDialog = new Dialog(SWebActivity.this, R.style.Theme_ActivityDialogStyle);
        View inflate = LayoutInflater.from(SWebActivity.this).inflate(R.layout.activity_comment, null);
        mEditText = (EditText) inflate.findViewById(R.id.ed_content);
        Button button = (Button) inflate.findViewById(R.id.bt_publish);
        mDialog.setContentView(inflate);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment = mEditText.getText().toString().trim();
                // Trimmed text must be 6 to 100 characters. An empty string, 1 to 5 characters
                // (for example "hello") and more than 100 each show their own message. Only text
                // that passes all checks is posted, and the result arrives in onSuccess or
                // onFailure.
                if ("".equals(comment)) {
                    ToastUtils.toastShort(mContext,
                            getResources().getString(R.string.please_enter_the_content));
                } else if (comment.length() <= 5) {
                    ToastUtils.toastShort(mContext,
                            getResources().getString(R.string.please_small_input));
                } else if (comment.length() > 100) {
                    ToastUtils.toastShort(mContext,
                            getResources().getString(R.string.words_count_limit));
                } else {
                    mPresenter.commentAdd(pageId, comment, null);
                }
            }
        });

    }

    @Event(R.id.btn_msg)
    private void onBtnMsg(View view) {
        Intent intent = new Intent(SWebActivity.this, SeeCommentActivity.class);
        intent.putExtra("SEE_COMMENT", "PAGE_SEE_COMMENT");
        intent.putExtra("long", pageId);
        startActivity(intent);
    }

    @Event(R.id.iv_share)
    private void onBtnShare(View view) {
        // Share needs the page type and the bean from loaded detail, so taps are ignored until
        // getPageDetailSuccess has run.
        if (mSeeCommentBean == null) return;
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("(String) paramMap.get(AppWebConfig.PAGE_TYPE);", mSeeCommentBean != null? mSeeCommentBean.getPageType() : 0);
        intent.putExtra("long", pageId);
        intent.putExtra("SEE_COMMENT", mSeeCommentBean);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so in type 1 each return to the foreground makes a new presenter
        // and reloads detail. Other types never create one.
        if (mType == 1){
            mPresenter = new SWebViewPresenter(this, this);
            mPresenter.getPageDetail(pageId);
        }

        // A non-clickable checkbox is not toggled by taps; its checked state changes only through
        // setChecked in followSuccess and getPageDetailSuccess.
        mIvCollection.setClickable(false);
    }

    private void init() {
        // xUtils fills the @ViewInject fields and binds the @Event handlers, so this must come
        // before any of those views are used.
        x.view().inject(this);
        pageType = getIntent().getStringExtra("(String) paramMap.get(AppWebConfig.PAGE_TYPE);");
        mIvMessage = (ImageView) findViewById(R.id.iv_message);
        mIvCollection = (CheckBox) findViewById(R.id.iv_collection);
        // Loaded instead of url in type 1 when "long" is present, and always in full-screen mode.
        String relativePath = getIntent().getStringExtra("string");
        url = getURLDecoderString(url);
        mType = getIntent().getIntExtra("int", 1);
        if (mType == 1) {
            // -1 marks a missing extra, so a page id of exactly -1 counts as absent and url is
            // loaded instead.
            if (getIntent().getLongExtra("long", -1) != -1) {
                pageId = getIntent().getLongExtra("long", -1);
                mEntryUrl = relativePath;
                mWebView.loadUrl(relativePath);
            } else {
                mEntryUrl = url;
                mWebView.loadUrl(url);
            }

            mWebView.addJavascriptInterface(new JSHook(), "vgoNative");
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                    if (isPageFinished) {
                        mTitle.setText(webView.getTitle());
                        isPageFinished = false;
                    } else {
                        isPageFinished = true;
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every URL is handled here and true is returned, so the WebView never
                    // navigates on its own. Links prefixed with "vgovip" go to disposeUrl and are
                    // not loaded; all other links load into the same view.
                    if (url.startsWith("vgovip")) {
                        disposeUrl(url);
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view,
                                               SslErrorHandler handler, SslError error) {
                    handler.cancel(); // 证书无效时不继续加载

                }

            });
        } else {
            //全屏显示
            mWebView.setVisibility(View.GONE);
            // Full-screen mode also hides the bottom bar with its comment, follow and share
            // controls.
            mBottomView.setVisibility(View.GONE);
            mFullWebView.setVisibility(View.VISIBLE);
            mEntryUrl = relativePath;
            mFullWebView.loadUrl(relativePath);
            mFullWebView.addJavascriptInterface(new JSHook(), "vgoNative");
            mFullWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                    if (isPageFinished) {
                        mTitle.setText(webView.getTitle());
                        isPageFinished = false;
                    } else {
                        isPageFinished = true;
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("vgovip")) {
                        disposeUrl(url);
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view,
                                               SslErrorHandler handler, SslError error) {
                    handler.cancel(); // 证书无效时不继续加载

                }

            });
        }

        // Applied to both WebViews in either mode. With LOAD_CACHE_ELSE_NETWORK, a cached copy is
        // used even if it has expired, and the network is used only when nothing is cached.
        mFullWebView.setBackgroundColor(getResources().getColor(R.color.transparent));
        mFullWebView.setBackgroundResource(R.drawable.tile_repeat);
        mFullWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    private void disposeUrl(String url) {
        Uri uri = Uri.parse(url);
        // All query parameters are copied into params, and only the exact "vgovip" scheme is acted
        // on. For example, action=shownative&name=photodetail&argument=pageId%3D12 decodes
        // argument to "pageId=12" and opens photo detail for 12. action=showweb loads the url
        // parameter; any other action or name does nothing.
        Set<String> paramsNames = uri.getQueryParameterNames();
        JSONObject params = new JSONObject();
        for (String name : paramsNames) {
            params.put(name, uri.getQueryParameter(name));
        }
        String action = uri.getQueryParameter("action");
        if ("vgovip".equals(uri.getScheme())) {
            if ("showweb".equals(action)) {
                String urlString = params.getString("url");
                jumpWebActivity(urlString);
            } else if ("shownative".equals(action)) {
                String name = params.getString("name");
                String argument = params.getString("argument");
                if ("photodetail".equals(name) && argument != null) {
                    String[] paramsStr = argument.split("&");
                    Map<String, String> paramsMap = new HashMap<>();
                    for (int i = 0; i < paramsStr.length; i++) {
                        String[] param = paramsStr[i].split("=");
                        // Pieces that don't split into exactly two parts, such as "flag" or
                        // "a=b=c", are dropped.
                        if (param.length == 2) {
                            paramsMap.put(param[0], param[1]);
                        }
                    }

                    jumpPhotoViewActivity(paramsMap);
                }
            }
        }
    }

    /**
     * 跳转到图片详情页
     * @param paramsMap 图片详情页携带的参数
     */
    private void jumpPhotoViewActivity(Map<String, String> paramsMap) {
        long pageId;
        try {
            // Long.valueOf throws NumberFormatException both for a missing "pageId" (null) and for
            // non-numeric text, so either case quietly opens nothing.
            pageId = Long.valueOf(paramsMap.get("pageId"));
        } catch (NumberFormatException e) {
            return;
        }
        ARouter.getInstance().build("/impl/PhotoViewActivity")
                .withLong("targetId", pageId)
                .navigation();
    }

    /**
     * 在网页中加载地址
     * @param url 要加载的地址
     */
    private void jumpWebActivity(String url) {
        // Sent as message 101, so the handler loads the URL into both WebViews on its own thread,
        // whichever thread calls this.
        Message message = new Message();
        message.what = 101;
        message.obj = url;
        webViewHandler.sendMessage(message);
    }

    private boolean isEntryOrigin(String pageUrl) {
        // Only scheme and authority are compared. Two pages on the same host and scheme with
        // different paths match; the same host over http and over https does not. A null URL never
        // matches.
        if (pageUrl == null || mEntryUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri entry = Uri.parse(mEntryUrl);
        return TextUtils.equals(page.getScheme(), entry.getScheme())
                && TextUtils.equals(page.getAuthority(), entry.getAuthority());
    }

    @Override
    public void onSuccess() {
        // Detail is fetched again so the badge shows the new comment count, then the latest
        // comment dialog is closed.
        mPresenter.getPageDetail(pageId);
        mDialog.dismiss();
        ToastUtil.showToast(getResources().getString(R.string.success_comment));
    }

    @Override
    public void onFailure(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void followSuccess() {
        ToastUtil.showToast(getResources().getString(R.string.success_collect));
        // Keeps the checkbox checked and locked, and mIsFollow blocks further follow requests.
        mIvCollection.setClickable(false);
        mIvCollection.setChecked(true);
        mIsFollow = true;
    }

    @Override
    public void followFail(String errorMsg) {
        ToastUtil.showToast(errorMsg);
        mIvCollection.setClickable(true);
    }

    public class JSHook {

        @JavascriptInterface
        public void javaMethod(String parameter) {

        }

        @JavascriptInterface
        public void getuserinfo(String message) {
            org.json.JSONObject jsonObject;
            try {
                // message must be a JSON object; each value is kept as a string, and "cb" names
                // the function to call back. Malformed JSON is caught and logged, and no callback
                // is sent.
                jsonObject = new org.json.JSONObject(message);
                Map map = new HashMap();
                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    map.put(key, jsonObject.getString(key));
                }

                TransJSTokenData jsTokenData = new TransJSTokenData();
                jsTokenData.setAccess_token(TokenStaticData.accessToken);
                String token = JSON.toJSONString(jsTokenData);
                String callBack = (String) map.get("cb");
                // The callback must look like a JavaScript identifier or dotted path:
                // "app.onToken" passes, while "f(1)" or "" end the call with no reply.
                if (callBack == null || !callBack.matches("[A-Za-z_$][\\w$.]*")) {
                    return;
                }
                // Builds javascript:cb(<token JSON>), then changes every double quote into a
                // single quote; for example cb({"k":"v"}) becomes cb({'k':'v'}).
                callBack = "javascript:" + callBack + "(" + token + ")";
                callBack = callBack.replaceAll("\"", "'");

                Message msg = new Message();
                msg.what = 102;
                msg.obj = callBack;
                webViewHandler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解决handler造成的内存泄漏
     */
    private static class MyHandler extends Handler {
        final WeakReference<SWebActivity> mSWebActivityWeakReference;

        MyHandler(SWebActivity mSWebActivity) {
            mSWebActivityWeakReference = new WeakReference<>(mSWebActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SWebActivity mSWebActivity = mSWebActivityWeakReference.get();
            // Messages that arrive after the activity has been collected or has begun finishing
            // are dropped without touching the WebViews.
            if (mSWebActivity == null || mSWebActivity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 101:
                    String url = (String) msg.obj;
                    mSWebActivity.mWebView.loadUrl(url);
                    mSWebActivity.mFullWebView.loadUrl(url);
                    break;
                case 102:
                    String script = (String) msg.obj;
                    // The token script runs only in a WebView whose current page has the entry
                    // URL's scheme and authority; a WebView that has navigated elsewhere gets
                    // nothing.
                    if (mSWebActivity.isEntryOrigin(mSWebActivity.mWebView.getUrl())) {
                        mSWebActivity.mWebView.loadUrl(script);
                    }
                    if (mSWebActivity.isEntryOrigin(mSWebActivity.mFullWebView.getUrl())) {
                        mSWebActivity.mFullWebView.loadUrl(script);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * URLDocoder解码
     */
    public static String getURLDecoderString(String ruselt) {
        String result = "";
        // null gives "". Input is decoded as GBK, so "%20" and "+" both become a space; if GBK is
        // unsupported, the method also returns "".
        if (null == ruselt) {
            return "";
        }
        try {
            result = URLDecoder.decode(ruselt, ENCODE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取相对路径中key的后一个的值
     *
     * @param relativePath 相对路径
     * @param key          键
     * @return rv
     */
    public static String getStr(String relativePath, String key) {
        String rv = "";
        if (relativePath != null && key != null) {
            // Splits on "/" and returns the segment after the first one equal to key. For example,
            // "/page/42" with key "page" splits into "", "page", "42" and gives "42". A key that
            // is last or absent gives "".
            String[] array = relativePath.split("/");
            for (int i = 0; i < array.length; i++) {
                if (array[i].equals(key)) {
                    if (i < array.length - 1) {
                        rv = array[1 + i];
                        break;
                    }
                }
            }
        }
        return rv;
    }

    @Override
    public void getPageDetailSuccess(CommentBean seeCommentBean) {
        mSeeCommentBean = seeCommentBean;
        mBadgeView = new BadgeView(this);
        mBadgeView.setTargetView(mIvMessage);
        mBadgeView.setBackground(10, Color.parseColor("#ffa401"));
        mBadgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        mBadgeView.setText(seeCommentBean.getCommentCount() + "");
        if (seeCommentBean.isFollowed()) {
            mIvCollection.setChecked(true);
            mIvCollection.setClickable(false);
        }

        if (!isPictureLoading) {
            String picUrl = seeCommentBean.getCoverImg();
            // The cover is fetched once, scaled to fit within 100×100, and saved through
            // AppSharedPreferences. The launcher icon is saved while the load is pending and again
            // if it fails.
            Picasso.with(this)
                    .load(picUrl)
                    .resize(100, 100)
                    .centerInside()
                    .into(mCoverTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            AppSharedPreferences.getInstance().savePhoto(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            Bitmap bitmap = BitmapFactory.decodeResource(SWebActivity.this.getResources(), R.mipmap.app_launcher);
                            AppSharedPreferences.getInstance().savePhoto(bitmap);

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            Bitmap bitmap = BitmapFactory.decodeResource(SWebActivity.this.getResources(), R.mipmap.app_launcher);
                            AppSharedPreferences.getInstance().savePhoto(bitmap);
                        }
                    });

            isPictureLoading = true;
        }
    }

    @Override
    public void getPageDetailFail(String errorMsg) {
        ToastUtil.showToast(errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending 101 and 102 messages are cleared before both WebViews are destroyed, so no
        // queued loadUrl reaches a destroyed view.
        webViewHandler.removeCallbacksAndMessages(null);
        mWebView.removeAllViews();
        mWebView.destroy();
        mFullWebView.removeAllViews();
        mFullWebView.destroy();
    }
}
