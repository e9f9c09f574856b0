/*
 * Retrofit declaration of the paged order list call; type, pageSize and pageNo become query
 * parameters, and the reply parses into an OrderBean.
 */
package com.melrodex.sneakerhead.buisness.customerService.model

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderBean

import retrofit2.http.GET
import retrofit2.http.Query

import rx.Observable

interface OrderListModel {

    @GET("account/order/list")
    fun getOrderList(@Query("type") type: Int, @Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int): Observable<OrderBean>

}
