/*
 * Turns an RxJava Subscriber into two callbacks: each emitted value goes to onSuccess, and an
 * error is reduced to an int code and a non-null message for onFailure. Offline or timed-out calls
 * get APP_EXCEPTION_HTTP_TIMEOUT with a fixed network string, BusinessException keeps its own
 * code, HttpException keeps its HTTP status, and anything else gets APP_EXCEPTION_HTTP_OTHER.
 */
package com.melrodex.sneakerhead.http;

import com.melrodex.common.utils.NetworkUtils;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.application.AppApplication;

import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class DefaultSubscriber <T> extends Subscriber<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(int code, String msg);

    public DefaultSubscriber() {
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
        // For A caused by B caused by C, the checks below see B; an error with no cause is checked
        // as is.
        while (_e.getCause() != null) {
            e = _e;
            _e = _e.getCause();
        }

        // Checked first, so while offline every error, a BusinessException included, is reported
        // as a timeout.
        if (!NetworkUtils.INSTANCE.isNetworkAvailable(AppApplication.appContext)
                || e instanceof SocketTimeoutException) {
            onFailure(BaseURL.APP_EXCEPTION_HTTP_TIMEOUT
                    , AppApplication.appContext.getResources().getString(R.string.net_error_def));
        } else if (e instanceof BusinessException) {
            BusinessException be = (BusinessException) e;
            String tempError = "";
            int code = be.getCode();
            if (be.getMessage() != null) {
                tempError = be.getMessage();
            }
            onFailure(code, tempError);
        } else if (e instanceof HttpException) {
            HttpException he = (HttpException) e;
            String tempError = "";
            int code = he.code();
            if (he.getMessage() != null) {
                tempError = he.getMessage();
            }
            onFailure(code, tempError);
        } else {
            String msg = "";
            if (e.getMessage() != null) {
                msg = e.getMessage();
            }
            onFailure(BaseURL.APP_EXCEPTION_HTTP_OTHER, msg);
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }
}
