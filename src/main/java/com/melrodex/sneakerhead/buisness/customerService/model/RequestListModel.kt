/*
 * Retrofit declaration of the paged after-sales request list; pageSize and pageNo go into the
 * query string, and the reply parses into ServiceData.
 */
package com.melrodex.sneakerhead.buisness.customerService.model

import com.melrodex.sneakerhead.buisness.customerService.domain.ServiceData

import retrofit2.http.GET
import retrofit2.http.Query

import rx.Observable

interface RequestListModel {

    @GET("account/cust/aftersales/list")
    fun getRequestList(@Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int): Observable<ServiceData>

}
