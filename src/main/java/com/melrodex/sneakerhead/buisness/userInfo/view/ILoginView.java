/*
 * Two success and failure pairs for a login view; only onFailure also passes an error code.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface ILoginView extends IBaseView {
    void onSuccess();

    void onFailure(String errMsg, int errCode);

    void loginOk();

    void loginFail(String errMsg);
}
