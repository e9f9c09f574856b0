/*
 * Contract for the home screen: it receives a list of items together with the whole list data, a
 * list-load failure, and either the data or the failure message of an update request.
 */
package com.melrodex.sneakerhead.buisness.home.view;

import com.melrodex.sneakerhead.buisness.entrance.domain.UpdateData;
import com.melrodex.sneakerhead.buisness.home.domain.HomeListData;
import com.melrodex.sneakerhead.buisness.home.domain.HomeListItemData;
import com.melrodex.sneakerhead.ui.base.IBaseView;

import java.util.List;

public interface IHomeFragmentView extends IBaseView {

    void showHomeList(List<HomeListItemData> content, HomeListData data);

    void showHomeFail();

    void updateFail(String msg);

    void updateSuccess(UpdateData data);
}
