/*
 * Retrofit endpoints for the user's identity card: getInfo fetches it, and saveInfo posts an
 * IdentityData body that the configured converter serializes.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface IdentityModel {

    @GET("account/cust/getIdCard")
    Observable<IdentityData> getInfo();

    @POST("account/cust/saveIdCard")
    Observable<Object> saveInfo(@Body IdentityData identityData);
}
