/*
 * Login SDK callback that shows a completed response or an error as a toast through its string
 * form, and ignores cancel.
 */
package com.melrodex.sneakerhead.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.melrodex.common.utils.ToastUtil;

public class BaseUiListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        ToastUtil.showToast(response + "");
    }

    @Override
    public void onError(UiError e) {
        ToastUtil.showToast(e + "");
    }

    @Override
    public void onCancel() {

    }
}
