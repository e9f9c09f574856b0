/*
 * Receives WeChat SDK callbacks through AppApplication.api and, for a successful login response,
 * trades the returned code for a token and then the user profile on a background thread. The
 * profile comes back on the main thread to a listener in a static field, which must be set with
 * setWxUserInfo before login starts, or the result is dropped. Any other response and any failed
 * request end the activity, and a failed request also shows a toast.
 */
package com.melrodex.sneakerhead.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.melrodex.common.utils.ThreadUtils;
import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppContext;
import com.melrodex.sneakerhead.ui.base.BaseActivity;
import com.melrodex.sneakerhead.wxapi.model.WxUserInfoBean;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信授权登录的回调：用 code 换取 access_token，再取用户信息交给 setWxUserInfo 设置的回调。
 * 分享等其他回调直接结束。
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * 微信开放平台 AppSecret
     */
    private static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    public interface WxUserInfoListener {
        void onUserInfo(WxUserInfoBean wxUserInfoBean);
    }

    /**
     * Static, so it outlives any one activity instance and keeps a reference to whatever it holds
     * until it is replaced.
     */
    private static WxUserInfoListener wxUserInfoListener;

    public static void setWxUserInfo(WxUserInfoListener listener) {
        wxUserInfoListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the launch intent to the SDK, which then calls onReq or onResp on this activity.
        AppApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest callback when the existing activity
        // is reused.
        setIntent(intent);
        AppApplication.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or denied logins, and responses that are not login responses, just close the
        // screen.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        final String code = ((SendAuth.Resp) resp).code;
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                // An exception from either request or from JSON parsing leaves this null, which
                // the main-thread step treats as failure.
                WxUserInfoBean userInfo = null;
                try {
                    userInfo = getUserInfo(code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final WxUserInfoBean result = userInfo;
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            ToastUtil.showToast(getString(R.string.wx_login_fail));
                        } else if (wxUserInfoListener != null) {
                            wxUserInfoListener.onUserInfo(result);
                        }
                        // finish runs on both outcomes, so the activity closes after every login
                        // callback that reaches this point.
                        finish();
                    }
                });
            }
        });
    }

    /**
     * sns/oauth2/access_token 换取 access_token 与 openid，再请求 sns/userinfo
     */
    private static WxUserInfoBean getUserInfo(String code) throws Exception {
        OkHttpClient client = new OkHttpClient();
        // The token response must contain access_token and openid, because getString throws if
        // either is missing, for example when the server returns an error object.
        JSONObject token = new JSONObject(get(client, UrlData.wxApi + "oauth2/access_token?appid="
                + AppApplication.WX_APP_ID + "&secret=" + WX_APP_SECRET + "&code=" + code
                + "&grant_type=authorization_code"));
        String userInfo = get(client, UrlData.wxApi + "userinfo?access_token="
                + token.getString("access_token") + "&openid=" + token.getString("openid"));
        return new Gson().fromJson(userInfo, WxUserInfoBean.class);
    }

    private static String get(OkHttpClient client, String url) throws IOException {
        Request request = new Request.Builder().url(AppContext.redirect(url)).build();
        // try-with-resources closes the response and frees its connection, even when reading the
        // body throws.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
