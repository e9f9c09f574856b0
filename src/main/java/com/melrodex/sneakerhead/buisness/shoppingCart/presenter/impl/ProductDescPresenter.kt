/*
 * Drives a product detail screen by making Retrofit calls that return RxJava observables, running
 * each on the IO scheduler and delivering results on the Android main thread to an
 * IProductDescView. Loading the product details takes two stages. getProductInfo fetches the
 * description, stores its ProductModel service in mModel, and on success chains into
 * getProductBaseInfo, which reuses that stored service to fetch attribute data. Cart, wishlist,
 * cart-count and image requests each create their own service instance and stand alone. Most
 * callbacks first ask the view whether it still handles response data, and return without touching
 * the view if it does not.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.presenter.impl

import android.content.Context

import com.melrodex.sneakerhead.application.AppException
import com.melrodex.sneakerhead.buisness.catalog.model.ProductModel
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.AddCartRequest
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.AddWishListRequest
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.IntData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ProductAttrData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ProductDescData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SelfieData
import com.melrodex.sneakerhead.buisness.shoppingCart.model.CartCountData
import com.melrodex.sneakerhead.buisness.shoppingCart.model.CartModel
import com.melrodex.sneakerhead.buisness.shoppingCart.presenter.IProductDescPresenter
import com.melrodex.sneakerhead.buisness.shoppingCart.view.IProductDescView
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.http.utils.RetryWithDelay
import com.melrodex.sneakerhead.utils.ToastUtils

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ProductDescPresenter(internal var mContext: Context, internal var mView: IProductDescView) : IProductDescPresenter {
    /**
     * Set only by getProductInfo, and read with !! by getProductBaseInfo, so it must have been
     * assigned by getProductInfo before getProductBaseInfo runs.
     */
    internal var mModel: ProductModel? = null



    /**
     * 获取商品详情
     */
    fun getProductInfo(prodId: Long) {
        mView.showLoadingDialog()
        // A new service is created on every call and kept in the field so that the attribute
        // request chained from onSuccess can reuse it.
        this.mModel = RetrofitUtils.createTokenService(ProductModel::class.java)
        // On failure, retryWhen resubscribes as RetryWithDelay decides. subscribeOn(io) keeps the
        // network work off the main thread, and observeOn(mainThread) lets the callbacks below
        // call the view directly.
        mModel!!.getProductInfo(prodId)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<ProductDescData>() {
                    override fun onSuccess(productDescData: ProductDescData) {
                        // The dialog closes before the view check, so it is dismissed even when
                        // the response is then ignored; getProductBaseInfo dismisses it again when
                        // its own response arrives.
                        mView.dismissLoadingDialog()
                        if (!mView.isShouldHandleResponseData()) {
                            return
                        }
                        // Starts the attribute request. Its result is posted through the
                        // main-thread scheduler, so showProductDesc on the next line reaches the
                        // view before showFullData does.
                        getProductBaseInfo(prodId)
                        mView.showProductDesc(prodId, productDescData)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        mView.dismissLoadingDialog()
                        if (!mView.isShouldHandleResponseData()) {
                            return
                        }
                        // A failed description request ends the chain: no attribute request is
                        // made, and the code and message are passed to
                        // AppException.handleException with the context.
                        AppException.handleException(mContext, errorCode, errorMessage)
                    }
                })
    }

    /**
     * Second stage of the detail load, reached from getProductInfo's success callback; it relies
     * on mModel being set there, otherwise the !! on the next line throws a NullPointerException.
     */
    fun getProductBaseInfo(prodId: Long) {
        mModel!!.getProductBaseInfo(prodId)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<ProductAttrData>() {
                    override fun onSuccess(productAttrData: ProductAttrData) {
                        if (!mView.isShouldHandleResponseData()) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        mView.showFullData(productAttrData)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData()) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        AppException.handleException(mContext, errorCode, errorMessage)
                    }
                })
    }

    /**
     * 加入购物车
     */
    fun addCart(skuId: Long, quantity: Int) {
        mView.showLoadingDialog()
        val model = RetrofitUtils.createTokenService(CartModel::class.java)
        // The request carries only the SKU id and the quantity as given; this method does no range
        // check on the quantity.
        val request = AddCartRequest()
        request.skuId = skuId
        request.quantity = quantity
        model!!.addCart(request)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<IntData>() {
                    // The IntData payload is not read; addCartOk alone tells the view that the
                    // item was added.
                    override fun onSuccess(intData: IntData?) {
                        if (!mView.isShouldHandleResponseData()) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        mView.addCartOk()
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData()) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        // Error code 5009 replaces the server's message with a fixed toast text.
                        // Every other code shows errorMessage as a short toast instead of going
                        // through AppException as the other failure paths here do.
                        if (errorCode == 5009) {
                            ToastUtils.toastShort(mContext, "该商品库存不足")
                        } else {
                            ToastUtils.toastShort(mContext, errorMessage)
                        }
                    }
                })
    }

    /**
     * 添加收藏夹
     */
    fun addCollect(productId: Long) {
        mView.showLoadingDialog()
        val model = RetrofitUtils.createTokenService(CartModel::class.java)
        // The wishlist entry is keyed by product id, while addCart works with a SKU id.
        val request = AddWishListRequest(productId)
        model!!.addCartWishList(request)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<IntData>() {
                    override fun onSuccess(intData: IntData?) {
                        if (!mView.isShouldHandleResponseData()) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        mView.showCollectOk()
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData()) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        AppException.handleException(mContext, errorCode, errorMessage)
                    }
                })
    }

    /**
     * 获取购物车数量
     */
    fun getCartCount() {
        // No loading dialog is shown for the cart count, so this call leaves the dialog state of
        // the other requests alone.
        val model = RetrofitUtils.createTokenService(CartModel::class.java)
        model!!.getCartCount()
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<CartCountData>() {
                    // Success goes straight to the view without the isShouldHandleResponseData
                    // check that guards the failure path below.
                    override fun onSuccess(cartCountData: CartCountData) {
                        mView.getCartCountSuccess(cartCountData)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData()) {
                            return
                        }
                        AppException.handleException(mContext, errorCode, errorMessage)
                    }
                })
    }

    /**
     * Like getCartCount, this shows no loading dialog and hands SelfieData to the view
     * unconditionally; only a failure is filtered by the view check before it reaches
     * AppException.
     */
    override fun getProductImages(prodId: Long) {
        val model = RetrofitUtils.createTokenService(ProductModel::class.java)
        model!!.getProductImages(prodId)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<SelfieData>() {
                    override fun onSuccess(selfieData: SelfieData) {
                        mView.getProductImagesSuccess(selfieData)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData()) {
                            return
                        }
                        AppException.handleException(mContext, errorCode, errorMessage)
                    }
                })
    }
}
