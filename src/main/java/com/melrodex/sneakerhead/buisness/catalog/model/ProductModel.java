/*
 * Retrofit service interface for product lookups and search, where each call returns an RxJava
 * Observable of the parsed response. Lookups take a long product id, either in the path or as the
 * prodId query parameter. Search and filter-option calls pass all their arguments as query
 * strings.
 */
package com.melrodex.sneakerhead.buisness.catalog.model;

import com.melrodex.sneakerhead.buisness.catalog.domain.ProductListData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ProductAttrData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ProductDescData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SearchOptionsData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SelfieData;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ProductModel {

    /* 根据商品ID获取商品基本信息*/
    @GET("product/getProductBaseInfo/{prodId}")
    Observable<ProductAttrData> getProductBaseInfo(@Path("prodId") long prodId);

    /* 根据商品ID商品图片*/
    @GET("product/getProductSelfie")
    Observable<SelfieData> getProductImages(@Query("prodId") long prodId);

    /* 根据商品ID获取商品详情*/
    @GET("product/getProductInfo/{prodId}")
    Observable<ProductDescData> getProductInfo(@Path("prodId") long prodId);

    /* 搜索商品*/
    @GET("product/searchByKeyword")
    Observable<ProductListData> searchByKeyword(@Query("q") String q, @Query("page") String page, @Query("sort") String sort
            , @Query("brandFilters") String brandFilters, @Query("catalogFilters") String catalogFilters, @Query("sizeFilters") String sizeFilters);

    /**
     * Fetches the filter options for a keyword and a catalog id; SearchResultPresenter calls it
     * through a token service.
     */
    @GET("product/getSearchOptions")
    Observable<SearchOptionsData> getSearchOptions(@Query("q") String q, @Query("catalogId") String catalogId);
}
