/*
 * Login SDK callback that, when the response's ret field is 0, stores the returned openid, access
 * token and expiry on the shared AppApplication.mTencent and keeps the openid in a static field;
 * errors and cancels show a toast.
 */
package com.melrodex.sneakerhead.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.application.AppApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUiListener implements IUiListener {

    /**
     * Static, so it holds the openid from the latest successful login; it is null until then.
     */
    public static String mOpenID;

    @Override
    public void onComplete(Object response) {
        if (response == null) {
            return;
        }
        JSONObject jo = (JSONObject) response;

        int iRet = 0;
        if (jo != null) {
            jo.length();
        }
        try {
            // A missing field throws JSONException, which is only printed; mOpenID is set before
            // the token fields are read, so it can change even when the token is not stored.
            iRet = jo.getInt("ret");
            if (iRet == 0) {
                mOpenID=jo.getString("openid");
                String access_token = jo.getString("access_token");
                String expires_in = jo.getString("expires_in");
                AppApplication.mTencent.setOpenId(mOpenID);
                AppApplication.mTencent.setAccessToken(access_token,
                        expires_in);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError e) {
        ToastUtil.showToast(e + "");
    }

    @Override
    public void onCancel() {
        ToastUtil.showToast("取消登录");
    }
}
