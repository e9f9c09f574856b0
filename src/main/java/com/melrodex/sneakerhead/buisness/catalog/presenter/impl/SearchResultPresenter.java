/*
 * Runs product searches and filter-option lookups for a search screen and hands the results to its
 * view. Each call builds a token service, retries through RetryWithDelay, runs the request on the
 * IO scheduler and delivers the result on the Android main thread. Both the success and failure
 * callbacks first ask the view whether it still wants responses, so a view that declines gets no
 * dialog or error calls. The only state is the context and view passed to the constructor.
 */
package com.melrodex.sneakerhead.buisness.catalog.presenter.impl;

import android.content.Context;

import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.catalog.domain.ProductListData;
import com.melrodex.sneakerhead.buisness.catalog.model.ProductModel;
import com.melrodex.sneakerhead.buisness.catalog.presenter.ISearchResultPresenter;
import com.melrodex.sneakerhead.buisness.catalog.view.ISearchResultView;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SearchOptionsData;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchResultPresenter implements ISearchResultPresenter {

    /**
     * Used only to report failures through AppException.
     */
    private Context mContext;
    private ISearchResultView mView;

    public SearchResultPresenter(Context context, ISearchResultView view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void getSearchResult(String q, String page, String sort, String brandFilters, String catalogFilters, String sizeFilters, boolean silent) {
        // When silent is true no dialog is shown, yet both reply handlers still call
        // dismissLoadingDialog, so that call must be harmless when no dialog is open.
        if (!silent) {
            mView.showLoadingDialog();
        }
        // Nothing runs until subscribe is called; the request then executes on an IO thread, and
        // observeOn moves the callbacks to the main thread because they touch the view.
        RetrofitUtils.createTokenService(ProductModel.class).searchByKeyword(q, page, sort, brandFilters, catalogFilters, sizeFilters)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<ProductListData>() {
                    @Override
                    public void onSuccess(ProductListData data) {
                        // isShouldHandleResponseData gates every callback; when it returns false
                        // the reply is dropped and any open dialog is left as it is.
                        if (!mView.isShouldHandleResponseData()) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // The whole page object, with its counts and product list, goes to the
                        // view unchanged.
                        mView.showSearchResult(data);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (!mView.isShouldHandleResponseData()) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // The error code and message are shown through AppException using the
                        // stored context.
                        AppException.handleException(mContext, code, message);
                    }
                });
    }


    @Override
    public void getSearchOptions(String q, String catalogId) {
        // Unlike getSearchResult, this call always shows the loading dialog.
        mView.showLoadingDialog();
        // Uses the same pipeline as the search call: a token service, RetryWithDelay, an IO thread
        // for the request and the main thread for the view callbacks.
        RetrofitUtils.createTokenService(ProductModel.class).getSearchOptions(q, catalogId)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<SearchOptionsData>() {
                    @Override
                    public void onSuccess(SearchOptionsData data) {
                        if (!mView.isShouldHandleResponseData()) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // The options go to the view as received; q and catalogId are not checked
                        // here, and Retrofit drops either one from the query if it is null.
                        mView.showSearchOption(data);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (!mView.isShouldHandleResponseData()) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        AppException.handleException(mContext, code, message);
                    }
                });
    }
}
