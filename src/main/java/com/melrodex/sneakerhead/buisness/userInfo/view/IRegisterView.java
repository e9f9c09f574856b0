/*
 * View callbacks for register, forgotten-password and code-request steps; every failure carries
 * only a message and successes carry nothing.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IRegisterView extends IBaseView {
    void onForGotPasswordFailure(String errMsg);

    void onForGotPasswordSuccess();

    void onGetCodeFailure(String errMsg);

    void onRegisterSuccess();

    void onRegisterFailure(String errMsg);

    void onForgotPasswordGetCodeFailure(String errMsg);
}
