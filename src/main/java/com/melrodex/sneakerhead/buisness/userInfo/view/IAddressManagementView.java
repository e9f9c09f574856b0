/*
 * View callbacks for refreshing an address list; success receives the bean's item list.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.AddressManagementBean;
import com.melrodex.sneakerhead.ui.base.IBaseView;

import java.util.List;

public interface IAddressManagementView extends IBaseView {

    void refreshListSuccess(List<AddressManagementBean.ItemListBean> itemList);

    /**
     * Failure passes the message first, then the error code.
     */
    void refreshListFail(String errMsg, int errCode);
}
