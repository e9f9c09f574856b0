/*
 * Search presenter contract: one call loads a page of results and the other loads filter options
 * for a query.
 */
package com.melrodex.sneakerhead.buisness.catalog.presenter;

public interface ISearchResultPresenter {

    /**
     * In SearchResultPresenter, passing silent as true skips the loading dialog.
     */
    void getSearchResult(String q, String page, String sort, String brandFilters, String catalogFilters, String sizeFilters, boolean silent);

    void getSearchOptions(String q, String catalogId);
}
