// Stand-in for the Weibo SDK 4.x, which the registry does not serve: the app key WbSdk.install is given.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
