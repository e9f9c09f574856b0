/*
 * View callbacks to show loaded IdentityData and report a save result; saveFail carries no
 * message.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

import com.melrodex.sneakerhead.buisness.userInfo.model.IdentityData;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IIdentityVerificationView extends IBaseView {

    void saveSuccess();

    void saveFail();

    void showInfo(IdentityData identityData);
}
