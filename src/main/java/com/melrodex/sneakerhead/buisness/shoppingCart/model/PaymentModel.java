/*
 * Retrofit service declaration whose calls return RxJava Observables: two POST methods send an
 * OrderIdRequest body and yield a WXPayResult, while checkPay sends the order id and pay type as
 * query parameters and yields an IntData.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.model;

import com.melrodex.sneakerhead.buisness.shoppingCart.domain.IntData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.OrderIdRequest;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.WXPayResult;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PaymentModel {

    @POST("payment/aliPay")
    Observable<WXPayResult> getZfbPay(@Body OrderIdRequest request);

    @POST("payment/unionPay")
    Observable<WXPayResult> getWxPay(@Body OrderIdRequest request);

    @POST("payment/check")
    Observable<IntData> checkPay(@Query("orderId") long orderId, @Query("payType") String payType);
}
