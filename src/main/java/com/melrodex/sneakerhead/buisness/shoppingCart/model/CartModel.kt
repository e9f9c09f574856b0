/*
 * Declares the cart, wishlist and checkout HTTP endpoints as a Retrofit service interface, with
 * each method bound to a path relative to the service's base URL. POST methods send their request
 * object as the body through the configured converter. Each call returns an RxJava 1 Observable
 * that performs the request only when subscribed and emits the parsed response.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.model

import com.melrodex.sneakerhead.buisness.shoppingCart.domain.AddCartRequest
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.AddWishListRequest
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CartCheckoutResultData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CartListData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CheckoutRequest
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.IntData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.RemoveCartRequest
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.UpdateQuantityRequest

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

import rx.Observable

interface CartModel {
    @GET("cart/list")
    fun getCartList(): Observable<CartListData>

    /**
     * This endpoint lives under the product_cust path, not cart, although it is declared with the
     * cart calls.
     */
    @POST("product_cust/wishlist/add")
    fun addCartWishList(@Body request: AddWishListRequest): Observable<IntData>

    @POST("cart/updateQuantity")
    fun updateQuantity(@Body request: UpdateQuantityRequest): Observable<IntData>

    @POST("cart/add")
    fun addCart(@Body request: AddCartRequest): Observable<IntData>

    @POST("cart/remove")
    fun removeCart(@Body request: RemoveCartRequest): Observable<IntData>

    @GET("cart/count")
    fun getCartCount(): Observable<CartCountData>

    @POST("order/checkout")
    fun checkout(@Body request: CheckoutRequest): Observable<CartCheckoutResultData>
}
