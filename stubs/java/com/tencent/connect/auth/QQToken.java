// Stand-in for the QQ open SDK (pre-3.5), which the registry does not serve: the sign-in the app set on Tencent.
package com.tencent.connect.auth;

public class QQToken {

    private String openId;
    private String accessToken;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
