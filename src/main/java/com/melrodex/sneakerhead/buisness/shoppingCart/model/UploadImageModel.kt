/*
 * Declares one Retrofit POST that uploads a product selfie as the request body and returns an
 * RxJava Observable.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.model

import com.melrodex.sneakerhead.buisness.shoppingCart.domain.IntData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.UploadImageData

import retrofit2.http.Body
import retrofit2.http.POST

import rx.Observable

interface UploadImageModel {

    @POST("product_cust/addProductSelfie")
    fun uploadImage(@Body request: UploadImageData): Observable<IntData>
}
