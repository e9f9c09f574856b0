/*
 * Declares order submission, coupon and checkout-cancel endpoints as a Retrofit service for RxJava
 * 1 Observables. Apart from submitOrder, every call carries its ids in path segments instead of a
 * body, and ConfirmOrderPresenter subscribes to these calls.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.model

import com.melrodex.sneakerhead.buisness.shoppingCart.domain.OrderSubmitData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.OrderSubmitRequest
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.OrderUseCouponResult
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ValidCouponList

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

import rx.Observable

interface OrderModel {
    @POST("order/submit")
    fun submitOrder(@Body request: OrderSubmitRequest): Observable<OrderSubmitData>

    @POST("order/promo/use/{orderId}/{offerCodeId}")
    fun useOrderCoupon(@Path("orderId") orderId: Long, @Path("offerCodeId") offerCodeId: Long): Observable<OrderUseCouponResult>

    @POST("order/promo/cancel/{orderId}/{offerCodeId}")
    fun cancelOrderCoupon(@Path("orderId") orderId: Long, @Path("offerCodeId") offerCodeId: Long): Observable<OrderUseCouponResult>

    /**
     * The response is typed as Any, so callers can only tell success from failure.
     */
    @POST("order/checkout/cancel/{checkoutId}")
    fun cancelCheckout(@Path("checkoutId") checkoutId: Long): Observable<Any>

    @GET("order/promo/list/{orderId}")
    fun getValidCoupon(@Path("orderId") orderId: Long): Observable<ValidCouponList>
}
