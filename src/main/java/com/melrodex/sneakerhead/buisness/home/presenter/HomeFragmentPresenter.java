/*
 * Drives the home fragment's network work: fetching a token, checking for an app update and
 * loading the home feed. getToken stores the returned access and csrf tokens in TokenStaticData's
 * static fields and in AppSharedPreferences. It then chains into home(), so the feed request is
 * only built after the new tokens are stored. The token and feed requests retry through
 * RetryWithDelay, run on an io thread and report on the main thread. Their callbacks first ask the
 * view whether it still wants response data. upData has no retry, no dialog and no such check.
 */
package com.melrodex.sneakerhead.buisness.home.presenter;

import android.content.Context;

import com.melrodex.common.utils.PackageUtil;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.entrance.domain.TokenData;
import com.melrodex.sneakerhead.buisness.entrance.domain.UpdateData;
import com.melrodex.sneakerhead.buisness.entrance.model.LoginModel;
import com.melrodex.sneakerhead.buisness.home.domain.HomeListData;
import com.melrodex.sneakerhead.buisness.home.domain.HomeListItemData;
import com.melrodex.sneakerhead.buisness.home.model.CategoryModel;
import com.melrodex.sneakerhead.buisness.home.view.IHomeFragmentView;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;
import com.melrodex.sneakerhead.support.data.token.TokenStaticData;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFragmentPresenter {
    private Context mContext;
    private IHomeFragmentView mView;

    public HomeFragmentPresenter(Context context, IHomeFragmentView view) {
        this.mContext = context;
        this.mView = view;
    }

    /**
     * Shows the loading dialog. onSuccess hides it just before home() shows it again for the feed
     * request.
     */
    public void getToken() {
        mView.showLoadingDialog();
        RetrofitUtils.createTokenService(LoginModel.class).getToken()
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<TokenData>() {
                    @Override
                    public void onSuccess(TokenData tokenData) {
                        if (!mView.isShouldHandleResponseData()) return;
                        mView.dismissLoadingDialog();
                        // The tokens go to static fields for reads within this process. The
                        // preference writes also keep them, along with a flag marking that a token
                        // exists.
                        TokenStaticData.accessToken = tokenData.getAccess_token();
                        TokenStaticData.csrfToken = tokenData.getCsrf_token();
                        AppSharedPreferences.getInstance().setIsToken(true);
                        AppSharedPreferences.getInstance().setAccessToken(tokenData.getAccess_token());
                        AppSharedPreferences.getInstance().setCsrfToken(tokenData.getCsrf_token());
                        // The feed loads only after a successful token fetch. On failure home() is
                        // not called and the error goes to AppException instead.
                        home();
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (!mView.isShouldHandleResponseData()) return;
                        mView.dismissLoadingDialog();
                        AppException.handleException(mContext, code, errorMsg);
                    }
                });
    }

    /**
     * Asks the server about an update. It sends this app's version code from the application
     * context and the fixed second argument 2.
     */
    public void upData() {
        RetrofitUtils.createTokenService(LoginModel.class)
                .getVersionCode(PackageUtil.getVersionCode(AppApplication.appContext), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<UpdateData>() {
                    @Override
                    public void onSuccess(UpdateData upData) {

                        // Results reach the view without the isShouldHandleResponseData check that
                        // the other calls make.
                        mView.updateSuccess(upData);
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        mView.updateFail(errorMsg);
                    }
                });
    }

    /**
     * Called directly to reload the feed, or by getToken once tokens are stored.
     */
    public void home() {
        mView.showLoadingDialog();
        RetrofitUtils.createTokenService(CategoryModel.class).home()
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<HomeListData>() {
                    @Override
                    public void onSuccess(HomeListData listData) {
                        if (!mView.isShouldHandleResponseData()) return;
                        mView.dismissLoadingDialog();
                        // The list is passed on its own and inside listData, so the view can also
                        // read the followed flag. It is null if the response carried no item list.
                        List<HomeListItemData> list = listData.getItemList();
                        mView.showHomeList(list,listData);
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (!mView.isShouldHandleResponseData()) return;
                        mView.dismissLoadingDialog();
                        // Failure is reported twice: AppException handles the code and message,
                        // then the view switches to its failure state.
                        AppException.handleException(mContext, code, errorMsg);
                        mView.showHomeFail();
                    }
                });
    }



}
