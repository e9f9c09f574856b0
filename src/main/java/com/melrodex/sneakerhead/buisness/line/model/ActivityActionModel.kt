/*
 * Retrofit service for release actions: fetching a verification code, snapping up, pre-ordering
 * and checking in. Each call returns an RxJava 1 Observable, and the three POST calls send their
 * request object as the body. The code fetched here travels in SnapupDataRequest.vertifyCode.
 */
package com.melrodex.sneakerhead.buisness.line.model

import com.melrodex.sneakerhead.buisness.line.domain.ActivityOrderSubmitRequest
import com.melrodex.sneakerhead.buisness.line.domain.CheckInRequest
import com.melrodex.sneakerhead.buisness.line.domain.SnapupDataRequest
import com.melrodex.sneakerhead.buisness.line.domain.VerifyData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.IntData

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

import rx.Observable

/**
 * @Desc 发售详情 - 发售执行请求Model
 */
interface ActivityActionModel {
    @get:GET(value = "reserv_cust/createVertifyCode")
    val verifyCode: Observable<VerifyData>

    /**
     * 抢购
     */
    @POST(value = "reserv_cust/snapup")
    fun snapup(@Body snapupData:SnapupDataRequest): Observable<IntData>

    /**
     * 预购
     */
    @POST(value = "reserv_cust/submit")
    fun orderSubmit(
            @Body orderSubmitData: ActivityOrderSubmitRequest
    ): Observable<IntData>

    /**
     * 签到
     */
    @POST(value = "reserv_cust/checkin")
    fun checkIn(
            @Body checkInRequest: CheckInRequest
    ): Observable<IntData>
}
