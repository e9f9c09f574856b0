/*
 * Backs a payment screen through IOrderPayView. Each call shows the view's loading dialog, issues
 * a Retrofit request that is retried through RetryWithDelay, run on the io scheduler and observed
 * on the main thread, and passes the result to a view callback. The PaymentModel is created once
 * in the constructor and shared by the two pay-parameter requests and checkPay, while an
 * IdentityModel is created afresh for each identity call. Most requests use a BaseSubscriber built
 * with the view, whose success path runs super.onSuccess before the view callback. checkPay alone
 * uses DefaultSubscriber and reports only success or failure.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.presenter.impl;

import android.content.Context;

import com.melrodex.common.utils.ThreadUtils;
import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.IntData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.OrderIdRequest;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.WXPayResult;
import com.melrodex.sneakerhead.buisness.shoppingCart.model.PaymentModel;
import com.melrodex.sneakerhead.buisness.shoppingCart.presenter.IOrderPayPresenter;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.IOrderPayView;
import com.melrodex.sneakerhead.buisness.userInfo.model.IdentityData;
import com.melrodex.sneakerhead.buisness.userInfo.model.IdentityModel;
import com.melrodex.sneakerhead.http.BaseSubscriber;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderPayPresenter implements IOrderPayPresenter {

    private Context mContext;
    private IOrderPayView mView;
    /**
     * Created once; if createTokenService returned null here, the field stays null, so both
     * pay-parameter methods then close the dialog and return on every call.
     */
    private PaymentModel mModel;

    public OrderPayPresenter(Context context, IOrderPayView view) {

        this.mContext = context;
        this.mView = view;
        mModel = RetrofitUtils.createTokenService(PaymentModel.class);
    }

    /**
     * Asks getWxPay for parameters for the order and gives the WXPayResult to getWxParamOk.
     */
    @Override
    public void getWxPayParam(long orderId) {

        mView.showLoadingDialog();
        OrderIdRequest request = new OrderIdRequest();
        request.setOrderId(orderId);
        // The null check comes after the dialog is shown, so this dismiss is what keeps the dialog
        // from staying up.
        if(mModel==null){
            mView.dismissLoadingDialog();
            return;
        }

        mModel.getWxPay(request).
                retryWhen(new RetryWithDelay()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseSubscriber<WXPayResult>(mView) {
                    @Override
                    public void onSuccess(WXPayResult wxPayResult) {
                        // super.onSuccess runs first and then the view receives the data; this
                        // override has no isShouldHandleResponseData check and no dismiss of its
                        // own.
                        super.onSuccess(wxPayResult);
                        mView.getWxParamOk(wxPayResult);
                    }
                });
    }

    /**
     * Mirror of getWxPayParam, using getZfbPay and getZfbParamOk.
     */
    @Override
    public void getZfbPayParam(long orderId) {
        mView.showLoadingDialog();
        OrderIdRequest request = new OrderIdRequest();
        request.setOrderId(orderId);
        if(mModel==null){
            mView.dismissLoadingDialog();
            return;
        }

        mModel.getZfbPay(request).
                retryWhen(new RetryWithDelay()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseSubscriber<WXPayResult>(mView) {
                    @Override
                    public void onSuccess(WXPayResult wxPayResult) {
                        super.onSuccess(wxPayResult);

                        mView.getZfbParamOk(wxPayResult);
                    }
                });
    }

    /**
     * Fetches identity data and passes it to handleVerification after BaseSubscriber's own success
     * handling.
     */
    @Override
    public void getInfo() {
        mView.showLoadingDialog();

        IdentityModel model = RetrofitUtils.createTokenService(IdentityModel.class);
        if (model != null) {
            model.getInfo().retryWhen(new RetryWithDelay()).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new BaseSubscriber<IdentityData>(mView) {
                        @Override
                        public void onSuccess(IdentityData data) {
                            super.onSuccess(data);
                            mView.handleVerification(data);
                        }
                    });
        }else{
            mView.dismissLoadingDialog();
        }
    }

    /**
     * Saves userName and idCardNo; success is handled as in getInfo, while failure replaces
     * BaseSubscriber's handling completely.
     */
    @Override
    public void saveInfo(String userName,String idCardNo) {

        mView.showLoadingDialog();
        IdentityModel model=RetrofitUtils.createTokenService(IdentityModel.class);
        IdentityData data=new IdentityData();
        data.setIdCardNo(idCardNo);
        data.setUserName(userName);
        if(model!=null){

            model.saveInfo(data).retryWhen(new RetryWithDelay()).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new BaseSubscriber<Object>(mView){
                        @Override
                        public void onSuccess(Object obj) {
                            super.onSuccess(obj);
                            mView.saveSuccess();

                        }

                        // super.onFailure is not called, so the guard, the dismiss and the code
                        // split all happen here: 5110 goes to saveFail, 5001 shows a fixed toast,
                        // and anything else goes to AppException with the application context.
                        @Override
                        public void onFailure(int per, String msg) {
                            if (!mView.isShouldHandleResponseData()) return;
                            mView.dismissLoadingDialog();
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
     * Checks payment state for the order, always sending payType "alipay", and maps the outcome to
     * checkPaySuccess or checkPayFailure without passing the IntData on.
     */
    @Override
    public void checkPay(final long orderId) {

        // The dialog is shown through ThreadUtils.runOnMainThread rather than directly, unlike the
        // other methods in this class.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mView.showLoadingDialog();
            }
        });

        mModel.checkPay(orderId,"alipay")
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<IntData>() {
                    // Any success counts: the IntData body is not inspected.
                    @Override
                    public void onSuccess(IntData data) {
                        if (!mView.isShouldHandleResponseData()) return;
                        mView.checkPaySuccess();
                    }

                    @Override
                    public void onFailure(int per, String msg) {
                        if (!mView.isShouldHandleResponseData()) return;
                        mView.checkPayFailure();
                    }
                });
    }
}
