/*
 * Contract a catalog screen implements to receive loaded catalog data or a load failure.
 */
package com.melrodex.sneakerhead.buisness.home.view;

import com.melrodex.sneakerhead.buisness.catalog.domain.CatalogData;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface ICatalogFragmentView extends IBaseView {

    void showCatalog(CatalogData categoryData);

    void showCatalogFail();
}
