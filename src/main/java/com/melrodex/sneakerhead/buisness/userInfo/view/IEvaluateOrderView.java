/*
 * Plain success callback and message-only failure callback for an order evaluation view.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IEvaluateOrderView extends IBaseView{
    void onSuccess();

    void onFailure(String errMsg);
}
