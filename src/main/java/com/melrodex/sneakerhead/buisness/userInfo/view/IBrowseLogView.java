/*
 * View callbacks reporting a browse list load, with a BrowseBean on success or an error message.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.BrowseBean;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IBrowseLogView extends IBaseView {

    void getListSuccess(BrowseBean browseBean);

    void getListFail(String errMsg);

}
