/*
 * Drives the cart screen: it loads the cart list and featured products, checks out, removes items
 * and changes quantities. Each action runs through a token-carrying Retrofit service on the io
 * scheduler, with results delivered on the Android main thread. Checkout, removal, quantity
 * changes and the featured list open a loading dialog before the request and close it in the
 * callback. Every callback asks the view isShouldHandleResponseData before touching it and returns
 * early when it says no, which leaves the dialog as it is. Errors go to
 * AppException.handleException or are shown as toasts. The list position passed in is echoed back
 * so the view can update the matching row.
 */
package com.melrodex.sneakerhead.buisness.home.presenter.impl;

import android.content.Context;

import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.catalog.domain.FeaturedData;
import com.melrodex.sneakerhead.buisness.catalog.model.CatalogModel;
import com.melrodex.sneakerhead.buisness.home.presenter.IShoppingCartFragmentPresenter;
import com.melrodex.sneakerhead.buisness.home.view.IShoppingCartFragmentView;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CartCheckoutResultData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CartListData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CheckoutRequest;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.IntData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.RemoveCartRequest;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.UpdateQuantityRequest;
import com.melrodex.sneakerhead.buisness.shoppingCart.model.CartModel;
import com.melrodex.sneakerhead.http.BaseURL;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShoppingCartFragmentPresenter implements IShoppingCartFragmentPresenter {

    /**
     * The context is kept only to pass to AppException.handleException when a request fails.
     */
    private Context mContext;
    private IShoppingCartFragmentView mView;
    private CartModel mModel;
    /**
     * This public flag can be read by the view. It is true from the start of getCartList until
     * that request's callback runs, whichever way it ends, and no other request changes it.
     */
    public boolean isLoadingCartList;

    public ShoppingCartFragmentPresenter(Context context, IShoppingCartFragmentView iShoppingCartFragmentView) {
        this.mContext = context;
        this.mView = iShoppingCartFragmentView;
        this.mModel = RetrofitUtils.createTokenService(CartModel.class);
    }

    @Override
    public void getCartList() {
        isLoadingCartList = true;
        mModel.getCartList().retryWhen(new RetryWithDelay()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<CartListData>() {
            @Override
            public void onSuccess(CartListData data) {
                // The flag is cleared before the view check, so it resets even when the response
                // is then ignored.
                isLoadingCartList = false;
                if (!mView.isShouldHandleResponseData()) return;
                mView.showCartList(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                isLoadingCartList = false;
                // This code ends the call quietly: the flag is reset, but neither getCartListFail
                // nor the exception handler runs.
                if (code == BaseURL.APP_EXCEPTION_HTTP_OTHER) {
                    return;
                }
                if (!mView.isShouldHandleResponseData()) return;
                mView.getCartListFail();
                AppException.handleException(mContext, code, msg);
            }
        });
    }

    @Override
    public void checkout(CheckoutRequest parameter) {
        mView.showLoadingDialog();
        mModel.checkout(parameter).retryWhen(new RetryWithDelay()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<CartCheckoutResultData>() {
            @Override
            public void onSuccess(CartCheckoutResultData data) {
                if (!mView.isShouldHandleResponseData()) return;
                mView.dismissLoadingDialog();
                mView.checkoutResult(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!mView.isShouldHandleResponseData()) return;
                mView.dismissLoadingDialog();
                AppException.handleException(mContext, code, msg);
            }
        });
    }

    @Override
    public void remove(RemoveCartRequest parameter, final int position) {
        mView.showLoadingDialog();
        mModel.removeCart(parameter).retryWhen(new RetryWithDelay()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<IntData>() {
            @Override
            public void onSuccess(IntData data) {
                if (!mView.isShouldHandleResponseData()) return;
                mView.dismissLoadingDialog();
                // The returned IntData is not read; the view gets back the position that was
                // passed into remove.
                mView.removeCart(position);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!mView.isShouldHandleResponseData()) return;
                mView.dismissLoadingDialog();
                AppException.handleException(mContext, code, msg);
            }
        });
    }

    @Override
    public void updateQuantity(UpdateQuantityRequest parameter, final int position, final boolean isAdd) {
        mView.showLoadingDialog();
        mModel.updateQuantity(parameter).retryWhen(new RetryWithDelay()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<IntData>() {
            @Override
            public void onSuccess(IntData data) {
                if (!mView.isShouldHandleResponseData()) return;
                mView.dismissLoadingDialog();
                // isAdd chooses which view update to apply. IntData is ignored, so the view
                // applies the quantity change itself.
                if (isAdd) {
                    mView.showAddNum(position);
                } else {
                    mView.showSubNum(position);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!mView.isShouldHandleResponseData()) return;
                // Both codes show the same fixed stock-shortage toast. For a decrease the view is
                // still told to apply the decrement, while a failed increase changes nothing. Any
                // other code shows the server message instead.
                if (code == 5009) {
                    ToastUtil.showToast("该商品库存不足");
                    if (!isAdd) {
                        mView.showSubNum(position);
                    }
                } else if (code == 5011) {
                    ToastUtil.showToast("该商品库存不足");
                    if (!isAdd) {
                        mView.showSubNum(position);
                    }
                } else {
                    ToastUtil.showToast(msg);
                }
                // The dialog is dismissed after the branch, so every failure that passes the view
                // check closes it.
                mView.dismissLoadingDialog();
            }
        });
    }

    @Override
    public void getFeaturedList() {
        mView.showLoadingDialog();
        // A fresh CatalogModel service is created on each call instead of being held in a field
        // like mModel.
        RetrofitUtils.createTokenService(CatalogModel.class).getFeaturedData().retryWhen(new RetryWithDelay()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<FeaturedData>() {
            @Override
            public void onSuccess(FeaturedData data) {

                if (!mView.isShouldHandleResponseData()) return;
                mView.dismissLoadingDialog();
                mView.showFeaturedData(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!mView.isShouldHandleResponseData()) return;
                mView.dismissLoadingDialog();
                mView.showFeaturedDataFailure();
                AppException.handleException(mContext, code, msg);
            }
        });
    }


}
