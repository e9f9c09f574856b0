/*
 * Success and failure callbacks for a password edit screen; failure carries only a message.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IEditPasswordView extends IBaseView {
    void onSuccess();

    void onFailure(String errMsg);
}
