/*
 * Plain success callback and message-only failure callback for an evaluation view.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IEvaluateView extends IBaseView {
    void onSuccess();

    void onFailure(String errMsg);
}
