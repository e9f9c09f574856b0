/*
 * Drives an identity-and-payment screen through IDirectOrderPayView. Each public method shows the
 * view's loading dialog and builds a token-bearing Retrofit service via RetrofitUtils; if that
 * service is null, it dismisses the dialog and stops. Otherwise the Observable is retried through
 * RetryWithDelay, run on the io scheduler and observed on the Android main thread, and a
 * DefaultSubscriber hands the result to the matching view callback. Every callback first asks the
 * view isShouldHandleResponseData and does nothing when the answer is false, which leaves the
 * dialog as it is. The calls are independent, and no state besides the context and the view is
 * shared between them.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.presenter.impl;

import android.content.Context;

import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.OrderIdRequest;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.WXPayResult;
import com.melrodex.sneakerhead.buisness.shoppingCart.model.PaymentModel;
import com.melrodex.sneakerhead.buisness.shoppingCart.presenter.IDirectOrderPayPresenter;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.IDirectOrderPayView;
import com.melrodex.sneakerhead.buisness.userInfo.model.IdentityData;
import com.melrodex.sneakerhead.buisness.userInfo.model.IdentityModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.AddressManagementBean;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DirectOrderPresenter implements IDirectOrderPayPresenter {

    /**
     * Context passed to AppException.handleException by the two pay-parameter failure paths; the
     * identity calls pass AppApplication.appContext instead.
     */
    Context mContext;
    /**
     * Receives every result, and on each callback is also asked whether results should still be
     * handled.
     */
    IDirectOrderPayView mView;

    public DirectOrderPresenter(Context context,IDirectOrderPayView view){
 this.mContext=context;
     this.mView=view;
    }

    /**
     * Loads identity data with IdentityModel.getInfo and passes it to handleVerification; a
     * failure goes to AppException with the server's code and message.
     */
    @Override
    public void getInfo() {

        mView.showLoadingDialog();
        IdentityModel model=RetrofitUtils.createTokenService(IdentityModel.class);
        // A null service means no request is made, so the dialog shown above has to be dismissed
        // here or it would stay up.
        if(model!=null)
        {
            // retryWhen passes each error through RetryWithDelay before onFailure sees it;
            // subscribeOn moves the request off the caller's thread, and observeOn brings the
            // callbacks back to the main thread, where view calls belong.
            model.getInfo().retryWhen(new RetryWithDelay()).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new DefaultSubscriber<IdentityData>(){
                        @Override
                        public void onSuccess(IdentityData data) {
                            // When the view declines, the result is dropped and the dialog is not
                            // dismissed.
                            if (!mView.isShouldHandleResponseData()) return;
                            mView.dismissLoadingDialog();
                            mView.handleVerification(data);
                        }

                        @Override
                        public void onFailure(int per, String msg) {
                            if (!mView.isShouldHandleResponseData()) return;
                            mView.dismissLoadingDialog();
                            AppException.handleException(AppApplication.appContext, per, msg);
                        }
                    });
        }else{
            mView.dismissLoadingDialog();
        }
    }

    /**
     * Sends userName and idCardNo as an IdentityData body and reports the outcome through
     * saveSuccess, saveFail or an error toast.
     */
    @Override
    public void saveInfo(String userName,String idCardNo) {

        mView.showLoadingDialog();
        IdentityModel model=RetrofitUtils.createTokenService(IdentityModel.class);
        // The body is filled from the arguments as given, with no checks, and is built even when
        // the service turns out to be null.
        IdentityData data=new IdentityData();
        data.setIdCardNo(idCardNo);
        data.setUserName(userName);
        if(model!=null){

            model.saveInfo(data).retryWhen(new RetryWithDelay()).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new DefaultSubscriber<Object>(){
                        @Override
                        public void onSuccess(Object o) {
                            if (!mView.isShouldHandleResponseData()) return;
                            mView.dismissLoadingDialog();
                            mView.saveSuccess();

                        }

                        @Override
                        public void onFailure(int per, String msg) {
                            if (!mView.isShouldHandleResponseData()) return;
                            mView.dismissLoadingDialog();
                            // Failure codes split three ways: 5110 goes to the view's saveFail,
                            // 5001 shows a fixed toast, and any other code, for example 404, falls
                            // through to AppException with the server message.
                            if(per==5110){
                                mView.saveFail();
                            }else if(per==5001){
                                ToastUtil.showToast(" 验证身份证时发生错误!");
                            }else{
                                AppException.handleException(AppApplication.appContext, per, msg);
                            }

                        }
                    });
        }else{
            mView.dismissLoadingDialog();
        }
    }

    /**
     * Fetches the address list with AddressModel.getAddressInfo and passes it to showAddressList.
     */
    @Override
    public void getAddressList() {

        mView.showLoadingDialog();
        UserInfoModel.AddressModel model=RetrofitUtils.
                createTokenService(UserInfoModel.AddressModel.class);
        if(model!=null){

            model.getAddressInfo().
                    retryWhen(new RetryWithDelay()).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new DefaultSubscriber<AddressManagementBean>(){
                        @Override
                        public void onSuccess(AddressManagementBean data) {
                            if (!mView.isShouldHandleResponseData()) return;
                            mView.dismissLoadingDialog();
                            mView.showAddressList(data);
                        }

                        // A failed fetch only closes the dialog; nothing is shown and AppException
                        // is not called, unlike the other methods here.
                        @Override
                        public void onFailure(int per, String msg) {
                            if (!mView.isShouldHandleResponseData()) return;
                            mView.dismissLoadingDialog();
                        }
                    });
        }else{
            mView.dismissLoadingDialog();
        }
    }

    /**
     * Requests parameters with getZfbPay for the given order and hands the WXPayResult to
     * getZfbParamOk; this method is not part of IDirectOrderPayPresenter, so callers need the
     * concrete type.
     */
    public void getZfbPayParam(long orderId){

        mView.showLoadingDialog();
        // OrderIdRequest wraps the id as the POST body; the id is not checked, so zero or negative
        // values reach the server unchanged.
        OrderIdRequest request=new OrderIdRequest();
        request.setOrderId(orderId);

        PaymentModel model=RetrofitUtils.createTokenService(PaymentModel.class);
        if(model==null){
            mView.dismissLoadingDialog();
            return;
        }
        model.
                getZfbPay(request).
                retryWhen(new RetryWithDelay()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DefaultSubscriber<WXPayResult>(){
                    @Override
                    public void onSuccess(WXPayResult wxPayResult) {
                        if (!mView.isShouldHandleResponseData()) return;
                        mView.dismissLoadingDialog();
                        mView.getZfbParamOk(wxPayResult);
                    }

                    @Override
                    public void onFailure(int per, String msg) {
                        if (!mView.isShouldHandleResponseData()) return;
                        mView.dismissLoadingDialog();
                        // Errors go to AppException with mContext rather than the application
                        // context.
                        AppException.handleException(mContext, per, msg);

                    }
                });
    }

    /**
     * Same flow as getZfbPayParam, but it calls getWxPay and delivers the result to getWxParamOk.
     */
    public void getWxPayParam(long orderId){
        mView.showLoadingDialog();
        OrderIdRequest request=new OrderIdRequest();
        request.setOrderId(orderId);

        PaymentModel model=RetrofitUtils.createTokenService(PaymentModel.class);
        if(model==null){
            mView.dismissLoadingDialog();
            return;
        }
        model.
                getWxPay(request).
                retryWhen(new RetryWithDelay()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DefaultSubscriber<WXPayResult>(){
                    @Override
                    public void onSuccess(WXPayResult wxPayResult) {
                        if (!mView.isShouldHandleResponseData()) return;
                        mView.dismissLoadingDialog();
                        mView.getWxParamOk(wxPayResult);
                    }

                    @Override
                    public void onFailure(int per, String msg) {
                        if (!mView.isShouldHandleResponseData()) return;
                        mView.dismissLoadingDialog();
                        AppException.handleException(mContext, per, msg);

                    }
                });
    }
}
