/*
 * Retry policy for RxJava retryWhen. The first error maps to a one-second timer, which
 * resubscribes the source, and later errors pass through. A socket timeout also cancels all calls
 * on RetrofitUtils.client and evicts its pooled connections.
 */
package com.melrodex.sneakerhead.http.utils;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private final int maxRetries;
    private final int retryDelayMillis;
    /**
     * Counts over this object's whole life and is never reset, so each request chain needs its own
     * instance: the first error makes it 1 and retries, the second makes it 2 and passes the error
     * on.
     */
    private int retryCount;

    public RetryWithDelay() {
        this.maxRetries = 1;
        this.retryDelayMillis = 1000;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return attempts
                .flatMap(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable throwable) {
                        // 超时时取消所有请求并清空连接池
                        if (throwable instanceof SocketTimeoutException) {
                            // Requires that a RetrofitUtils create method has run, since client is
                            // only set there.
                            RetrofitUtils.client.dispatcher().cancelAll();
                            RetrofitUtils.client.connectionPool().evictAll();
                        }
                        if (++retryCount <= maxRetries) {
                            // When this Observable calls onNext, the original
                            // Observable will be retried (i.e. re-subscribed).
                            return Observable.timer(retryDelayMillis,
                                    TimeUnit.MILLISECONDS);
                        }

                        // Max retries hit. Just pass the error along.
                        return Observable.error(throwable);
                    }
                });
    }
}
