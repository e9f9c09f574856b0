/*
 * Loads a product's uploaded image list and sends follow requests for single images. Each request
 * goes through a freshly created UploadedImageModel service whose RxJava call runs on the IO
 * scheduler and reports on the Android main thread to an IUploadedImageView. Both methods show the
 * view's loading dialog before the request and dismiss it in their callbacks. Success paths update
 * the view directly. Failure paths first check whether the view still handles response data, then
 * pass the error code and message to AppException.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.presenter.impl

import android.content.Context

import com.melrodex.sneakerhead.application.AppException
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.FollowImageData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.PhotoListData
import com.melrodex.sneakerhead.buisness.shoppingCart.model.UploadedImageModel
import com.melrodex.sneakerhead.buisness.shoppingCart.presenter.IUploadedImagePresenter
import com.melrodex.sneakerhead.buisness.shoppingCart.view.IUploadedImageView
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.http.utils.RetryWithDelay

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class UploadedImagePresenter(internal var mContext: Context, internal var mView: IUploadedImageView) : IUploadedImagePresenter {
    /**
     * Reassigned at the start of both methods, so it holds only the service created by the most
     * recent call.
     */
    internal var mModel: UploadedImageModel? = null

    override fun getImageList(prodId: Long) {
        mView.showLoadingDialog()
        mModel = RetrofitUtils.createTokenService(UploadedImageModel::class.java)
        this.mModel!!.getImageList(prodId)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<PhotoListData>() {
                    // No isShouldHandleResponseData check here: on success the dialog is closed
                    // and the images are shown whatever the view's state.
                    override fun onSuccess(photoListData: PhotoListData) {
                        mView.dismissLoadingDialog()
                        mView.showImages(photoListData)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        AppException.handleException(mContext, errorCode, errorMessage)
                    }
                })
    }

    override fun followImage(imgId: Long, position: Int) {
        mView.showLoadingDialog()
        mModel = RetrofitUtils.createTokenService(UploadedImageModel::class.java)
        // The request body carries only the image id; the list position stays in the callback's
        // closure and is never sent.
        val data = FollowImageData()
        data.imgId = imgId
        this.mModel!!.followImage(data)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<Any>() {
                    // The response body is ignored. The position given to followImage is handed
                    // back to the view unchanged.
                    override fun onSuccess(any: Any?) {
                        mView.dismissLoadingDialog()
                        mView.followSuccess(position)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        AppException.handleException(mContext, errorCode, errorMessage)
                    }
                })
    }
}
