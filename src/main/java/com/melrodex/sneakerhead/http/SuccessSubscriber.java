/*
 * Subscriber for callers that implement only onSuccess. Errors are sorted in the same order as in
 * DefaultSubscriber (offline or timeout, BusinessException, HttpException, other), but messages
 * are passed on as returned, and the default onFailure hides the view's loading dialog when a view
 * was given, then calls the shared exception handler.
 */
package com.melrodex.sneakerhead.http;

import com.melrodex.common.utils.NetworkUtils;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.ui.base.IBaseView;

import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class SuccessSubscriber<T> extends Subscriber<T> {

    public abstract void onSuccess(T t);

    private IBaseView mBaseView;

    public SuccessSubscriber(IBaseView baseView) {
        mBaseView = baseView;
    }

    /**
     * Leaves mBaseView null, so onFailure skips the dialog step.
     */
    public SuccessSubscriber() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // e ends up as the last throwable in the chain that still has a cause
        Throwable _e = e;
        // As in DefaultSubscriber, A caused by B caused by C is classified as B.
        while (_e.getCause() != null) {
            e = _e;
            _e = _e.getCause();
        }

        if (!NetworkUtils.INSTANCE.isNetworkAvailable(AppApplication.appContext)
                || e instanceof SocketTimeoutException) {
            onFailure(BaseURL.APP_EXCEPTION_HTTP_TIMEOUT
                    , AppApplication.appContext.getResources().getString(R.string.net_error_def));
        } else if (e instanceof BusinessException) {
            BusinessException be = (BusinessException) e;
            onFailure(be.getCode(), be.getMessage());
        } else if (e instanceof HttpException) {
            HttpException he = (HttpException) e;
            onFailure(he.code(), he.getMessage());
        } else {
            onFailure(BaseURL.APP_EXCEPTION_HTTP_OTHER, e.getMessage());
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    /**
     * Public and non-final, so a subclass may override it to replace the common handling; the
     * dialog is dismissed before the handler runs.
     */
    public void onFailure(int code, String msg) {
        if (mBaseView != null) {
            mBaseView.dismissLoadingDialog();
        }
        //common process for exception
        AppException.handleException(AppApplication.appContext, code, msg);
    }
}
