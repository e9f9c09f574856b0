/*
 * Retrofit GET declarations returning RxJava Observables, keyed by resvId and prodId query
 * parameters: getResvCart also sends vertifyCode and yields ResvCartListData, and checkProdQty
 * yields IntData.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.model;

import com.melrodex.sneakerhead.buisness.shoppingCart.domain.IntData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ResvCartListData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ResvCartModel {

	@GET("reserv_cust/buyStatus")
	Observable<ResvCartListData> getResvCart(@Query("resvId") long resvId,
											 @Query("prodId") long prodId,
											 @Query("vertifyCode") String vertifyCode);
	@GET("reserv_cust/checkProdQty")
	Observable<IntData> checkProdQty(@Query("resvId") long resvId,
									 @Query("prodId") long prodId);

}
