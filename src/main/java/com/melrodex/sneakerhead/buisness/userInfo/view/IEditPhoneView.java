/*
 * View callbacks for a phone edit flow: code failures and success steps for the used and new
 * phone, plus overall results.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IEditPhoneView extends IBaseView {
    void onGetCodeFailure(String errMsg);

    void editNewPhoneSuccess();

    void getNewPhoneCodeFailure(String errMsg);

    void usedPhoneSuccess();

    void getUsedPhoneCodeFailure(String errMsg);

    void onSuccess();

    /**
     * Unlike the other failures here, this one also carries an error code.
     */
    void onFailure(String errMsg, int errCode);
}
