/*
 * Lets a view-bound request react only while the view still wants response data: success then
 * hides the loading dialog, and failure also passes the code and message to the shared exception
 * handler.
 */
package com.melrodex.sneakerhead.http;

import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public class BaseSubscriber<T> extends DefaultSubscriber<T> {

    private final IBaseView mBaseView;

    protected BaseSubscriber(IBaseView baseView) {
        mBaseView = baseView;
    }

    @Override
    public void onSuccess(T t) {
        if (!mBaseView.isShouldHandleResponseData()) return;
        mBaseView.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int code, String msg) {
        if (!mBaseView.isShouldHandleResponseData()) return;
        mBaseView.dismissLoadingDialog();
        AppException.handleException(AppApplication.appContext, code, msg);
    }
}
