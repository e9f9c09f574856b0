/*
 * Declares Retrofit calls that follow a product selfie and list all selfies of a product, both
 * returned as RxJava Observables.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.model

import com.melrodex.sneakerhead.buisness.shoppingCart.domain.FollowImageData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.PhotoListData

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

interface UploadedImageModel {

    @POST("product_cust/followProductSelfie")
    fun followImage(@Body request: FollowImageData):Observable<Any>

    /**
     * prodId is sent as a query parameter named prodId.
     */
    @GET("product/getProductAllSelfie")
    fun getImageList(@Query("prodId") prodId:Long):Observable<PhotoListData>

}
