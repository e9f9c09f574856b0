/*
 * Retrofit endpoints for the entrance flow: fetch a token, check for a newer release, log in, and
 * log in through a third party. Each returns an RxJava 1 Observable, so no request is sent until
 * something subscribes, and paths resolve against the base URL of the Retrofit instance that
 * builds this interface.
 */
package com.melrodex.sneakerhead.buisness.entrance.model;

import com.melrodex.sneakerhead.buisness.entrance.domain.LoginData;
import com.melrodex.sneakerhead.buisness.entrance.domain.LoginRequest;
import com.melrodex.sneakerhead.buisness.entrance.domain.TokenData;
import com.melrodex.sneakerhead.buisness.entrance.domain.UpdateData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.IntData;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface LoginModel {

    @GET("login/getToken")
    Observable<TokenData> getToken();

    @GET("common/setting/newRelease")
    Observable<UpdateData> getVersionCode(@Query("currVerNo") int currVerNo, @Query("clientType") int clientType);

    @POST("login")
    Observable<LoginData> login(@Body LoginRequest loginRequest);

    /**
     * Takes a raw RequestBody rather than a typed bean, so the caller builds the body and its
     * content type.
     */
    @POST("login/loginThirdParty")
    Observable<IntData> threePartyLanding(@Body RequestBody loginRequest);

}
