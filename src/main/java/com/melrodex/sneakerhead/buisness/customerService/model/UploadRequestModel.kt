/*
 * Retrofit declarations for filing an after-sales request. A GET fetches an upload token as a
 * TokenBean, and a POST sends an UploadData body and returns the new request's id in
 * UploadResultData.
 */
package com.melrodex.sneakerhead.buisness.customerService.model

import com.melrodex.sneakerhead.buisness.customerService.domain.UploadData
import com.melrodex.sneakerhead.buisness.customerService.domain.UploadResultData
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.TokenBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

import rx.Observable

interface UploadRequestModel {

    @GET("common/imgsrv/qiniu/getUploadToken")
    fun getUploadToken(): Observable<TokenBean>

    @POST("account/cust/aftersales/save")
    fun uploadRequest(@Body request: UploadData): Observable<UploadResultData>

}
