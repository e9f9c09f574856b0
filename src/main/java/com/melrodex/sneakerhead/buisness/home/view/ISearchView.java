/*
 * Contract for the search screen, which receives hot-word data and either the data or the failure
 * message of a search association request.
 */
package com.melrodex.sneakerhead.buisness.home.view;

import com.melrodex.sneakerhead.buisness.catalog.domain.HotWordData;
import com.melrodex.sneakerhead.buisness.catalog.domain.NewAssociationData;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface ISearchView extends IBaseView {

    void showHotWordData(HotWordData data);

    void SearchAssociationSuccess(NewAssociationData data);

    void SearchAssociationFail(String msg);
}
