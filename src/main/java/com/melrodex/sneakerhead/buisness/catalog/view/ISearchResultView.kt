/*
 * Declares the two callbacks a search results screen receives: one takes a product list, the other
 * the available search options.
 */
package com.melrodex.sneakerhead.buisness.catalog.view

import com.melrodex.sneakerhead.buisness.catalog.domain.ProductListData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SearchOptionsData
import com.melrodex.sneakerhead.ui.base.IBaseView

interface ISearchResultView : IBaseView {

    fun showSearchResult(data: ProductListData)

    fun showSearchOption(data: SearchOptionsData)

}
