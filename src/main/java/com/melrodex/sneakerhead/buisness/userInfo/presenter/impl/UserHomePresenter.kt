/*
 * Loads the user home page's album list, order-share list and paged product albums through one
 * Retrofit service and passes each result to the view. Every request runs the same RxJava chain:
 * RetryWithDelay governs resubscription, the work runs on the io scheduler, and the
 * DefaultSubscriber callbacks arrive on the Android main thread. Before touching the view, each
 * callback reads its isShouldHandleResponseData flag and drops the result when it is false. The
 * methods share no state besides the service and the view, so they may be called in any order.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl

import com.melrodex.sneakerhead.buisness.userInfo.model.AlbumListData
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.AlbumBean
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderShareBean
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IUserHomePresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.IUserHomeView
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.http.utils.RetryWithDelay
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class UserHomePresenter(private val iUserHomeView: IUserHomeView) : IUserHomePresenter {

    /**
     * Built once per presenter by RetrofitUtils.createTokenService from the ShareModel interface,
     * and reused by all three requests.
     */
    private val mShareModel = RetrofitUtils.createTokenService(UserInfoModel.ShareModel::class.java)

    override fun getAlbumList() {
        // observeOn comes after subscribeOn, so the request and its retries run on io threads
        // while the callbacks reach the view on the main thread.
        mShareModel.getAlbumList()
            .retryWhen(RetryWithDelay())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DefaultSubscriber<AlbumBean>() {

                override fun onSuccess(albumBean: AlbumBean) {
                    // When the view reports false, the album result is discarded and the view is
                    // not called.
                    if (!iUserHomeView.isShouldHandleResponseData) {
                        return
                    }
                    iUserHomeView.getAlbumListSuccess(albumBean)
                }

                override fun onFailure(errorCode: Int, errorMessage: String) {
                    if (!iUserHomeView.isShouldHandleResponseData) {
                        return
                    }
                    iUserHomeView.getAlbumListFail(errorMessage)
                }
            })
    }

    /**
     * 订单分享列表
     */
    override fun getOrderShareList() {
        //FIXME  写死了类型
        mShareModel.getOrderShareList(1, 1)
            .retryWhen(RetryWithDelay())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DefaultSubscriber<OrderShareBean>() {

                override fun onSuccess(orderShareBean: OrderShareBean) {
                    if (!iUserHomeView.isShouldHandleResponseData) {
                        return
                    }
                    iUserHomeView.getShareListSuccess(orderShareBean)
                }

                // Only the error message reaches the view; errorCode is not used.
                override fun onFailure(errorCode: Int, errorMessage: String) {
                    if (!iUserHomeView.isShouldHandleResponseData) {
                        return
                    }
                    iUserHomeView.getShareListFail(errorMessage)
                }
            })
    }

    /**
     * pageNo and pageSize go to the service unchanged, with no range check here.
     */
    override fun getProductAlbumList(pageNo: Int, pageSize: Int) {
        mShareModel.getProductAlbumList(pageNo, pageSize)
            .retryWhen(RetryWithDelay())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DefaultSubscriber<AlbumListData>() {
                override fun onSuccess(albumListData: AlbumListData) {
                    if (!iUserHomeView.isShouldHandleResponseData) {
                        return
                    }
                    iUserHomeView.getProductAlbumListSuccess(albumListData)
                }

                override fun onFailure(errorCode: Int, errorMessage: String) {
                    if (!iUserHomeView.isShouldHandleResponseData) {
                        return
                    }
                }
            })
    }

}
