/*
 * Retrofit endpoints for search: popular hot words, association suggestions for a query, and a
 * token fetch parsed as DemoData.
 */
package com.melrodex.sneakerhead.buisness.home.model;

import com.melrodex.sneakerhead.buisness.catalog.domain.DemoData;
import com.melrodex.sneakerhead.buisness.catalog.domain.HotWordData;
import com.melrodex.sneakerhead.buisness.catalog.domain.NewAssociationData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SearchModel {

    @GET("product/getHotword")
    Observable<HotWordData> getHotWord();

    /**
     * The argument is sent as the q query parameter. Retrofit leaves a null q out of the URL.
     */
    @GET("product/searchAssociation")
    Observable<NewAssociationData> getSearchAssociation(@Query("q") String q);

    @GET("login/getToken")
    Observable<DemoData> getToken();

}
