/*
 * Retrofit declarations for fetching one after-sales request, whose id is substituted into the
 * path, and for fetching support information as a SettingBean. Both return Observables that send
 * their request only when subscribed.
 */
package com.melrodex.sneakerhead.buisness.customerService.model

import com.melrodex.sneakerhead.buisness.customerService.domain.RequestData
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.SettingBean

import retrofit2.http.GET
import retrofit2.http.Path

import rx.Observable

interface RequestDetailModel {

    @GET("account/cust/aftersales/{aftersalesserviceId}")
    fun getRequestDetail(@Path("aftersalesserviceId") serviceId: Long): Observable<RequestData>

    @GET("common/oper/getSupportInfo")
    fun getSupportInfo(): Observable<SettingBean>

}
