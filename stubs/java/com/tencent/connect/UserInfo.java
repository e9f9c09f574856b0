// Stand-in for the QQ open SDK (pre-3.5), which the registry does not serve. The QQ profile cannot be had
// through it, so getUserInfo reports onError as without QQ, never a made-up profile.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(Tencent.ERROR_QQ_NOT_INSTALLED, "未安装QQ", null));
    }
}
