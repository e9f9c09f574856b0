/*
 * Loads card coupons of one type for a coupon view. getCardCouponsInfo shows the view's loading
 * dialog and fetches the list through the CardCoupons proxy with RetryWithDelay on an io thread.
 * Back on the main thread, the whole CardCouponBean or the failure message goes to the view before
 * the dialog closes. Failures also pass to AppException.handleException.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl;

import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CardCouponBean;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.ICardCouponsPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.ICardCouponView;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import rx.android.schedulers.AndroidSchedulers;

public class CardCouponsPresenter implements ICardCouponsPresenter {
    private UserInfoModel.CardCoupons mCardCoupons;
    /**
     * Holds the ICardCouponView given to the constructor; every callback and dialog call goes to
     * it.
     */
    private ICardCouponView iCatalogFragmentView;

    public CardCouponsPresenter(ICardCouponView iCatalogFragmentView) {
        this.iCatalogFragmentView = iCatalogFragmentView;
        mCardCoupons = RetrofitUtils.createTokenService(UserInfoModel.CardCoupons.class);
    }

    @Override
    public void getCardCouponsInfo(int type) {
        iCatalogFragmentView.showLoadingDialog();
        // type is passed through unchanged as the filter for getCardCouponsList, and retries reuse
        // the same value.
        mCardCoupons.getCardCouponsList(type).retryWhen(new RetryWithDelay())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CardCouponBean>() {
                    @Override
                    public void onSuccess(CardCouponBean cardCouponBean) {
                        // A view that no longer wants data gets no calls, including no dialog
                        // dismissal.
                        if (!iCatalogFragmentView.isShouldHandleResponseData()) return;
                        iCatalogFragmentView.setCardCouponListSuccess(cardCouponBean);
                        iCatalogFragmentView.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (!iCatalogFragmentView.isShouldHandleResponseData()) return;
                        iCatalogFragmentView.setCardCouponsListFail(msg);
                        iCatalogFragmentView.dismissLoadingDialog();
                        // Called last, after the view has shown its own failure state and closed
                        // the dialog.
                        AppException.handleException(AppApplication.appContext, code, msg);
                    }
                });
    }
}
