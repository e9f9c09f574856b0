/*
 * Loads pages of the product album and deletes single photos for a PhotoViewImpl, using a
 * token-authenticated Retrofit service. Each call shows the view's loading dialog (album loads
 * skip it on a pull), retries through RetryWithDelay, runs on the io scheduler and delivers on the
 * Android main thread. Responses are ignored while isShouldHandleResponseData is false. Otherwise
 * the dialog is dismissed and success goes to the view, while failures go only to the shared
 * AppException handler.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl

import com.melrodex.sneakerhead.application.AppApplication
import com.melrodex.sneakerhead.application.AppException
import com.melrodex.sneakerhead.buisness.userInfo.model.AlbumListData
import com.melrodex.sneakerhead.buisness.userInfo.model.DeletePhotoData
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IPhotoPresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.PhotoViewImpl
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.http.utils.RetryWithDelay

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PhotoPresenter(private val photoView: PhotoViewImpl) : IPhotoPresenter {
    /**
     * Created with the presenter and used for album loads; deletePhoto builds its own instance
     * instead.
     */
    private val mShareModel: UserInfoModel.ShareModel? = RetrofitUtils.createTokenService(UserInfoModel.ShareModel::class.java)
    override fun getProductAlbumList(pageNo: Int, pageSize: Int, isPull: Boolean) {

        // A pull skips showing the dialog, but both callbacks still dismiss it.
        if (!isPull) photoView.showLoadingDialog()

        mShareModel!!.getProductAlbumList(pageNo, pageSize)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<AlbumListData>() {
                    override fun onSuccess(albumListData: AlbumListData) {
                        if (!photoView.isShouldHandleResponseData) {
                            return
                        }

                        photoView.getProductAlbumListSuccess(albumListData)
                        photoView.dismissLoadingDialog()
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!photoView.isShouldHandleResponseData) {
                            return
                        }
                        // The view gets no album-specific failure callback; it only loses the
                        // dialog, and AppException handles the error.
                        photoView.dismissLoadingDialog()
                        AppException.handleException(
                                AppApplication.appContext, errorCode, errorMessage
                        )
                    }
                })
    }

    override fun deletePhoto(imgId: Long, position: Int) {
        val model = RetrofitUtils.createTokenService(UserInfoModel.ShareModel::class.java)
        photoView.showLoadingDialog()
        // The id travels wrapped in a DeletePhotoData body rather than as a bare parameter.
        val data = DeletePhotoData()
        data.imgId = imgId
        model!!.deletePhoto(data)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<Any?>() {
                    override fun onSuccess(o: Any?) {
                        if (!photoView.isShouldHandleResponseData) {
                            return
                        }
                        // Here the dialog closes before deletePhotoSuccess, the reverse of the
                        // album callback's order; position is passed back as given so the view can
                        // drop that item.
                        photoView.dismissLoadingDialog()
                        photoView.deletePhotoSuccess(position)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!photoView.isShouldHandleResponseData) {
                            return
                        }
                        photoView.dismissLoadingDialog()
                        AppException.handleException(
                                AppApplication.appContext, errorCode, errorMessage
                        )
                    }
                })
    }
}
