/*
 * Connects an address editing view to the address REST service for four operations: loading one
 * address, updating it, deleting it and creating one. Every method shows the view's loading dialog
 * and issues a request through the AddressModel proxy built once in the constructor. The request
 * retries via RetryWithDelay, runs on an io thread and delivers its result on the Android main
 * thread. Each callback first asks the view whether it still wants responses; if so it reports
 * success or failure and then dismisses the dialog, and failures also go to
 * AppException.handleException. Update and create share one parameter shape and one pair of view
 * callbacks.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl;

import com.google.gson.Gson;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.AddAddressBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.SaveAddressParameter;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IAddAddressPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.IAddAddressView;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;

public class AddAddressPresenter implements IAddAddressPresenter {
    /**
     * View that receives every outcome; it is also asked before each callback whether results
     * should still be applied.
     */
    private final IAddAddressView iAddAddressView;
    /**
     * Retrofit proxy for the address endpoints, created once and reused by all four requests.
     */
    private final UserInfoModel.AddressModel mAddressModel;

    public AddAddressPresenter(IAddAddressView iAddAddressView) {
        this.iAddAddressView = iAddAddressView;
        mAddressModel = RetrofitUtils.createTokenService(UserInfoModel.AddressModel.class);
    }

    @Override
    public void getAddressInfoDetail(long id) {
        iAddAddressView.showLoadingDialog();
        // retryWhen re-subscribes to the request as RetryWithDelay allows, so showLoadingDialog
        // runs once while the call may run several times; subscribeOn moves the network work off
        // the caller's thread, and observeOn brings callbacks back to the main thread where the
        // view may be touched.
        mAddressModel.getAddressInfoDetail(id).retryWhen(new RetryWithDelay())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AddAddressBean>() {
                    @Override
                    public void onSuccess(AddAddressBean addAddressBean) {
                        // When the view says responses should not be handled, return before any
                        // view call, so the dialog is left as it is too.
                        if (!iAddAddressView.isShouldHandleResponseData()) return;
                        iAddAddressView.setInfoSuccess(addAddressBean);
                        iAddAddressView.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (!iAddAddressView.isShouldHandleResponseData()) return;
                        iAddAddressView.setInfoFail(msg);
                        iAddAddressView.dismissLoadingDialog();
                        // Runs after the view has been told and the dialog closed, so app-wide
                        // handling of the code comes last.
                        AppException.handleException(AppApplication.appContext, code, msg);
                    }
                });
    }

    @Override
    public void saveAddressInfo(AddAddressBean bean, long id) {
        iAddAddressView.showLoadingDialog();
        // Update request: the given id plus the bean's fields; Integer.valueOf converts the bean's
        // default flag before it goes into the parameter.
        SaveAddressParameter saveAddressParameter = new SaveAddressParameter(id, bean.getAddrLine2(), bean.getPostCode(), bean.getProvinceCode(), bean.getCityCode(), bean.getDistrictCode(), Integer.valueOf(bean.getIsDefault()), bean.getReceiverPhone(), bean.getLabel(), bean.getReceiverName());

        // Gson serialises the parameter to JSON, which is sent as the body with a UTF-8 JSON media
        // type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(saveAddressParameter));

        mAddressModel.saveAddressInfoDetail(requestBody).retryWhen(new RetryWithDelay())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AddAddressBean>() {
                    @Override
                    public void onSuccess(AddAddressBean addAddressBean) {
                        if (!iAddAddressView.isShouldHandleResponseData()) return;
                        // Update success reuses saveSuccess, the same callback addAddressInfo
                        // uses.
                        iAddAddressView.saveSuccess();
                        iAddAddressView.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (!iAddAddressView.isShouldHandleResponseData()) return;
                        iAddAddressView.saveFail(msg);
                        iAddAddressView.dismissLoadingDialog();
                        AppException.handleException(AppApplication.appContext, code, msg);
                    }
                });
    }

    @Override
    public void removeAddressInfo( long id) {
        iAddAddressView.showLoadingDialog();
        // Delete needs only the id; the returned bean is ignored, and the view just hears
        // removeSuccess or removeFail.
        mAddressModel.removeAddressInfoDetailRemove(id).retryWhen(new RetryWithDelay())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AddAddressBean>() {
                    @Override
                    public void onSuccess(AddAddressBean addAddressBean) {
                        if (!iAddAddressView.isShouldHandleResponseData()) return;
                        iAddAddressView.removeSuccess();
                        iAddAddressView.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (!iAddAddressView.isShouldHandleResponseData()) return;
                        iAddAddressView.removeFail(msg);
                        iAddAddressView.dismissLoadingDialog();
                        AppException.handleException(AppApplication.appContext, code, msg);
                    }
                });
    }

    @Override
    public void addAddressInfo(AddAddressBean bean) {
        iAddAddressView.showLoadingDialog();
        // Create request: the same fields as an update but with 0L in the id slot, sent to
        // addAddressInfoDetail instead of saveAddressInfoDetail.
        SaveAddressParameter saveAddressParameter = new SaveAddressParameter(0L, bean.getAddrLine2(), bean.getPostCode(), bean.getProvinceCode(), bean.getCityCode(), bean.getDistrictCode(), Integer.valueOf(bean.getIsDefault()), bean.getReceiverPhone(), bean.getLabel(), bean.getReceiverName());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(saveAddressParameter));

        mAddressModel.addAddressInfoDetail(requestBody).retryWhen(new RetryWithDelay())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AddAddressBean>() {
                    @Override
                    public void onSuccess(AddAddressBean addAddressBean) {
                        if (!iAddAddressView.isShouldHandleResponseData()) return;
                        // Create reports through saveSuccess and saveFail, so the view cannot tell
                        // a create from an update by the callback alone.
                        iAddAddressView.saveSuccess();
                        iAddAddressView.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (!iAddAddressView.isShouldHandleResponseData()) return;
                        iAddAddressView.saveFail(msg);
                        iAddAddressView.dismissLoadingDialog();
                        AppException.handleException(AppApplication.appContext, code, msg);
                    }
                });
    }
}
