/*
 * Retrofit endpoint for the home feed. Each subscription to home() sends one GET to homepage/home
 * and parses the response as HomeListData.
 */
package com.melrodex.sneakerhead.buisness.home.model;

import com.melrodex.sneakerhead.buisness.home.domain.HomeListData;

import retrofit2.http.GET;

import rx.Observable;

public interface CategoryModel {
    @GET("homepage/home")
    Observable<HomeListData> home();
}
