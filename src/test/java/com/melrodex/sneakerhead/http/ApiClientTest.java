/*
 * Checks the app's Retrofit setup against the stub server run by the ShopTest base class. The base
 * URLs follow the sneakerhead.host system property, and a login made through the token service
 * leaves a new csrf token in both TokenStaticData and the shared preferences.
 */
package com.melrodex.sneakerhead.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.melrodex.sneakerhead.ShopTest;
import com.melrodex.sneakerhead.buisness.entrance.domain.LoginData;
import com.melrodex.sneakerhead.buisness.entrance.domain.LoginRequest;
import com.melrodex.sneakerhead.buisness.entrance.domain.TokenData;
import com.melrodex.sneakerhead.buisness.entrance.model.LoginModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.UserInfoBean;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;
import com.melrodex.sneakerhead.support.data.token.TokenStaticData;

import org.junit.Test;

/**
 * The app's own Retrofit client against the stub server: the host setting, the token headers and the rolling
 * csrf token.
 */
public class ApiClientTest extends ShopTest {

    @Test
    public void hostSettingMovesOnlySchemeAndHost() {
        // With the property pointing at the stub server, both base URLs are that address plus a
        // fixed path, and the seller URL differs only by its extra /sale segment.
        assertEquals(server.baseUrl() + "/app/api/v1/", BaseURL.getBaseURL());
        assertEquals(server.baseUrl() + "/sale/app/api/v1/", BaseURL.getBaseSellerURL());
        // With the property cleared, BaseURL falls back to its built-in host while the path stays
        // the same.
        System.clearProperty("sneakerhead.host");
        try {
            assertEquals("https://openapi.store.example/app/api/v1/", BaseURL.getBaseURL());
        } finally {
            // Restored in finally because system properties are JVM-wide, so a failed assertion
            // must not leave later tests without the stub server's address.
            System.setProperty("sneakerhead.host", server.baseUrl());
        }
    }

    @Test
    public void loginBindsTheSentTokenAndTheCsrfTokenRolls() {
        LoginModel model = RetrofitUtils.createTokenService(LoginModel.class);
        // Blocks on the Rx observable so the tokens are in hand before they are stored and the
        // login is sent.
        TokenData token = model.getToken().toBlocking().single();
        // kept as the home tab keeps them
        TokenStaticData.accessToken = token.getAccess_token();
        TokenStaticData.csrfToken = token.getCsrf_token();

        LoginRequest request = new LoginRequest();
        request.setUserId(PHONE);
        request.setPassword(PASSWORD);
        // the server answers 9002/9005/9006/9001 unless access_token, csrf_token and access_sign are right
        LoginData login = model.login(request).toBlocking().single();
        // For PHONE and PASSWORD the stub server is expected to answer with customer id "1".
        assertEquals("1", login.getCustId());

        // The test does not write TokenStaticData.csrfToken again after login, so a new non-null
        // value here, matching what AppSharedPreferences holds, was set by the client on the login
        // response.
        String rolled = TokenStaticData.csrfToken;
        assertNotNull(rolled);
        assertNotEquals(token.getCsrf_token(), rolled);
        assertEquals(rolled, AppSharedPreferences.getInstance().getCsrfToken());
        // an account call with the rolled token is the signed-in customer's
        UserInfoBean me = RetrofitUtils.createTokenService(UserInfoModel.PersonalInfo.class)
                .getPersonalInfo().toBlocking().single();
        // getPersonalInfo runs with the rolled token, so a phone equal to PHONE shows that the
        // session still works after the roll.
        assertEquals(PHONE, me.getPhone());
    }
}
