/*
 * View callbacks for a share list, with the same pair of signatures as the share-list methods in
 * IUserHomeView.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderShareBean;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface OrderShareView extends IBaseView {

    void getShareListSuccess(OrderShareBean orderShareBean);

    void getShareListFail(String errMsg);

}
