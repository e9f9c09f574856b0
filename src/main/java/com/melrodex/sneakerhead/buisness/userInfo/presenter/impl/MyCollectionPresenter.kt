/*
 * Loads the user's collection page by page and removes single entries from it through a
 * token-authenticated Retrofit service created once in init. Both requests follow the same path.
 * They optionally show the view's loading dialog, retry via RetryWithDelay, run on the io
 * scheduler, and deliver on the Android main thread to a DefaultSubscriber. That subscriber
 * reports success or failure to IMyCollectionView and then dismisses the dialog. Nothing is
 * delivered while the view's isShouldHandleResponseData is false.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl

import com.melrodex.sneakerhead.application.AppApplication
import com.melrodex.sneakerhead.application.AppException
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CollectionBean
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IMyCollectionPresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.IMyCollectionView
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.http.utils.RetryWithDelay

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyCollectionPresenter(private val iMyCollectionView: IMyCollectionView) :
        IMyCollectionPresenter {

    private val mCollection: UserInfoModel.Collection?

    init {
        mCollection = RetrofitUtils.createTokenService(UserInfoModel.Collection::class.java)
    }

    override fun getMyCollectionList(
            pageNumber: Int,
            pageSize: Int?,
            isPull: Boolean
    ) {
        // A pull refresh skips showing the dialog, yet both callbacks still call
        // dismissLoadingDialog, so the view must accept a dismiss without a matching show.
        if (!isPull) {
            iMyCollectionView.showLoadingDialog()
        }

        // pageSize is asserted non-null here, so a null pageSize throws before any request is
        // sent.
        mCollection!!
                .getMyCollectionList(pageNumber, pageSize!!)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<CollectionBean>() {
                    override fun onSuccess(collectionBean: CollectionBean) {
                        if (!iMyCollectionView.isShouldHandleResponseData) {
                            return
                        }
                        iMyCollectionView.getCollectionSuccess(collectionBean)
                        iMyCollectionView.dismissLoadingDialog()
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!iMyCollectionView.isShouldHandleResponseData) {
                            return
                        }
                        // The view hears about the failure before the shared AppException handler
                        // runs, the same order as in removeItem.
                        iMyCollectionView.getCollectionFail(errorMessage)
                        iMyCollectionView.dismissLoadingDialog()
                        AppException.handleException(
                                AppApplication.appContext, errorCode, errorMessage
                        )
                    }
                })
    }


    /**
     * position must be a valid index into itemList. It selects the wishlistId to delete and is
     * passed back unchanged to removeSuccess, so the view removes by position and its list should
     * not shift while the request is in flight.
     */
    override fun removeItem(position: Int, itemList: List<CollectionBean.ItemListBean>) {
        iMyCollectionView.showLoadingDialog()
        mCollection!!
                .removeMyCollectionList(itemList[position].wishlistId)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<Any?>() {
                    override fun onSuccess(t: Any?) {
                        if (!iMyCollectionView.isShouldHandleResponseData) {
                            return
                        }
                        iMyCollectionView.removeSuccess(position)
                        iMyCollectionView.dismissLoadingDialog()
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!iMyCollectionView.isShouldHandleResponseData) {
                            return
                        }
                        iMyCollectionView.removeFail(errorMessage)
                        iMyCollectionView.dismissLoadingDialog()
                        AppException.handleException(
                                AppApplication.appContext, errorCode, errorMessage
                        )
                    }
                })
    }
}
