/*
 * Serves a search screen by loading hot words, fetching suggestions for typed text, and requesting
 * a token. One SearchModel service is built in the constructor and shared by all three requests.
 * Every request retries through RetryWithDelay, runs on an io thread and reports on the main
 * thread. Only getHotWord shows a loading dialog and checks isShouldHandleResponseData. Suggestion
 * results go to the view without that check.
 */
package com.melrodex.sneakerhead.buisness.home.presenter;

import android.content.Context;

import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.catalog.domain.DemoData;
import com.melrodex.sneakerhead.buisness.catalog.domain.HotWordData;
import com.melrodex.sneakerhead.buisness.catalog.domain.NewAssociationData;
import com.melrodex.sneakerhead.buisness.home.model.SearchModel;
import com.melrodex.sneakerhead.buisness.home.view.ISearchView;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchPresenter {
    private SearchModel mModel;
    private Context mContext;
    private ISearchView mView;

    public SearchPresenter(Context context, ISearchView view){

        this.mContext = context;
        this.mView = view;
        // Built once and reused by every request, unlike the other presenters, which create a
        // service on each call.
        mModel = RetrofitUtils.createTokenService(SearchModel.class);
    }

    /**
     * 获取热词
     */
    public void getHotWord(){

        // Both callbacks hide the dialog, but only while the view still accepts response data.
        mView.showLoadingDialog();

        mModel.getHotWord()
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<HotWordData>() {
                    @Override
                    public void onSuccess(HotWordData hotWordData) {
                        if (!mView.isShouldHandleResponseData())
                            return;
                        mView.dismissLoadingDialog();
                        mView.showHotWordData(hotWordData);

                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (!mView.isShouldHandleResponseData())
                            return;
                        mView.dismissLoadingDialog();
                        // Errors go only to the shared AppException handler; the view gets no
                        // separate hot-word failure call.
                        AppException.handleException(mContext,code,errorMsg);

                    }
                });
    }


    public void getToken() {


        mModel.getToken()
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DemoData>() {
                    @Override
                    public void onSuccess(DemoData demoData) {

                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {

                    }
                });
    }

    /**
     * Each call subscribes independently and keeps no handle to earlier requests. Results
     * therefore reach the view in the order the requests complete, not the order they were made.
     */
    public void searchAssociation(String content) {


        // The text is sent as-is, with no trimming or empty check, so an empty string still
        // produces a request.
        mModel.getSearchAssociation(content)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<NewAssociationData>() {
                    @Override
                    public void onSuccess(NewAssociationData t) {
                        // Results are delivered even when the view no longer wants response data,
                        // because no isShouldHandleResponseData check is made here.
                        mView.SearchAssociationSuccess(t);
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                                mView.SearchAssociationFail(errorMsg);
                    }
                });
    }
}
