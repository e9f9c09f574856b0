/*
 * Callbacks for an address edit screen, with success and failure pairs for save, remove and
 * loading info.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.AddAddressBean;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IAddAddressView extends IBaseView {

    void saveSuccess();

    void saveFail(String errMsg);

    void removeSuccess();

    void removeFail(String errMsg);

    /**
     * Receives the loaded AddAddressBean; its failure counterpart gets only a message.
     */
    void setInfoSuccess(AddAddressBean addAddressBean);

    void setInfoFail(String errMsg);

}
