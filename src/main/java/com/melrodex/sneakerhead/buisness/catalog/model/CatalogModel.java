/*
 * Retrofit service interface for catalog endpoints; each method returns an RxJava Observable of
 * the parsed response body.
 */
package com.melrodex.sneakerhead.buisness.catalog.model;

import com.melrodex.sneakerhead.buisness.catalog.domain.CatalogData;
import com.melrodex.sneakerhead.buisness.catalog.domain.FeaturedData;
import com.melrodex.sneakerhead.buisness.home.domain.Category;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface CatalogModel {

    /* 根据类目ID获取下级类目列表*/
    @GET("category/get/{catalogId}")
    Observable<Category> getImageSuffix(@Path("catalogId") String catalogId);

    /**
     * Calls the same endpoint as getImageSuffix but parses the body as CatalogData instead of
     * Category, with catalogId filled into the path.
     */
    @GET("category/get/{catalogId}")
    Observable<CatalogData> getImageSuffix1(@Path("catalogId") String catalogId);

    /**
     * Takes no arguments; the featured list comes from a fixed path.
     */
    @GET("category/featured")
    Observable<FeaturedData> getFeaturedData();

}
