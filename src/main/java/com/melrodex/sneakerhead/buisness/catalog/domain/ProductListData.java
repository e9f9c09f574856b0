/*
 * One page of product search results with paging counts, as returned by searchByKeyword.
 */
package com.melrodex.sneakerhead.buisness.catalog.domain;

import java.util.List;

public class ProductListData {

    private int pageCount;
    private int productCount;
    /**
     * pageNum, pageCount and productCount are returned as given, and nothing here checks them
     * against the size of prodList.
     */
    private int pageNum;
    private List<ProductData> prodList;

    public int getPageCount() {
        return pageCount;
    }

    public int getProductCount() {
        return productCount;
    }

    public int getPageNum() {
        return pageNum;
    }

    public List<ProductData> getProdList() {
        return prodList;
    }
}
