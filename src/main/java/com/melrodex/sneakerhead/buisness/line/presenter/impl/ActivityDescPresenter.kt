/*
 * Drives the activity detail screen. It loads the detail data and sends like, notify, follow and
 * comment requests, each through an ActivityDescModel service made by
 * RetrofitUtils.createTokenService. Every request runs on the RxJava IO scheduler, is retried
 * through RetryWithDelay, and calls back on the Android main thread. Each callback returns at once
 * when the view's isShouldHandleResponseData is false. Otherwise it dismisses the loading dialog
 * and either calls the matching handle method on IActivityDescView or hands the error to
 * AppException.handleException. Only addNotify maps some error codes to its own toasts. Calls
 * share nothing but the context and view held as fields.
 */
package com.melrodex.sneakerhead.buisness.line.presenter.impl

import android.content.Context

import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.application.AppException
import com.melrodex.sneakerhead.buisness.line.domain.ActivityDescListData
import com.melrodex.sneakerhead.buisness.line.domain.AddCommentData
import com.melrodex.sneakerhead.buisness.line.domain.ReservationId
import com.melrodex.sneakerhead.buisness.line.model.ActivityDescModel
import com.melrodex.sneakerhead.buisness.line.presenter.IActivityDescPresenter
import com.melrodex.sneakerhead.buisness.line.view.IActivityDescView
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.http.utils.RetryWithDelay
import com.melrodex.sneakerhead.utils.ToastUtils

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

internal class ActivityDescPresenter(private val mContext: Context, private val mView: IActivityDescView) : IActivityDescPresenter {

    /**
     * Fetches the detail data. isPull decides both whether the dialog is shown here and whether
     * the callbacks dismiss it, so a pull refresh neither shows nor dismisses it.
     */
    override fun getActivityDesc(resvId: Long, isPull: Boolean) {
        if (!isPull) {
            mView.showLoadingDialog()
        }
        val model = RetrofitUtils.createTokenService(ActivityDescModel::class.java)
        // The !! throws a NullPointerException if createTokenService returns null.
        model!!.getActivityDesc(resvId).retryWhen(RetryWithDelay()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<ActivityDescListData>() {
                    override fun onSuccess(activityDescListData: ActivityDescListData) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }

                        // Uses the same isPull check as the show step, so dismiss is only called
                        // for a dialog this method showed.
                        if (!isPull) {
                            mView.dismissLoadingDialog()
                        }
                        mView.showActivityDesc(activityDescListData)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }

                        if (!isPull) {
                            mView.dismissLoadingDialog()
                        }
                        AppException.handleException(mContext, errorCode, errorMessage)
                    }
                })
    }

    /**
     * Sends a like for prodId within resvId. The view's handleLike runs only after the request
     * succeeds and the response is still wanted.
     */
    override fun addLike(resvId: Long, prodId: Long) {
        mView.showLoadingDialog()
        val model = RetrofitUtils.createTokenService(ActivityDescModel::class.java)
        model!!.addLike(resvId, prodId).retryWhen(RetryWithDelay()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : DefaultSubscriber<Any>() {
            override fun onSuccess(o: Any?) {
                if (!mView.isShouldHandleResponseData) {
                    return
                }

                mView.dismissLoadingDialog()
                mView.handleLike()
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

    /**
     * Sends a notify request for prodId within resvId. On success it calls handleNotify.
     */
    override fun addNotify(resvId: Long, prodId: Long) {
        mView.showLoadingDialog()
        val model = RetrofitUtils.createTokenService(ActivityDescModel::class.java)
        model!!.addNotify(resvId, prodId).retryWhen(RetryWithDelay()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : DefaultSubscriber<Any>() {
            override fun onSuccess(o: Any?) {
                if (!mView.isShouldHandleResponseData) {
                    return
                }

                mView.dismissLoadingDialog()
                mView.handleNotify()
            }

            override fun onFailure(errorCode: Int, errorMessage: String) {
                if (!mView.isShouldHandleResponseData) {
                    return
                }

                mView.dismissLoadingDialog()
                // For example, errorCode 5316 shows a short toast with R.string.register_is_over
                // and skips AppException. 5313 and 5318 likewise get their own string resources,
                // and any other code goes to the generic handler.
                when (errorCode) {
                    5313 -> ToastUtils.toastShort(mContext, mContext.resources.getString(R.string.activity_is_over))
                    5316 -> ToastUtils.toastShort(mContext, mContext.resources.getString(R.string.register_is_over))
                    5318 -> ToastUtils.toastShort(mContext, mContext.resources.getString(R.string.activity_is_start))
                    else -> AppException.handleException(mContext, errorCode, errorMessage)
                }

            }
        })
    }

    /**
     * Follows the reservation. The id is wrapped in a ReservationId object before it is passed to
     * addFollowed.
     */
    override fun addFollowed(resvId: Long) {
        mView.showLoadingDialog()
        val model = RetrofitUtils.createTokenService(ActivityDescModel::class.java)
        val reservationId = ReservationId(resvId)
        model!!.addFollowed(reservationId).retryWhen(RetryWithDelay()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : DefaultSubscriber<Any>() {
            override fun onSuccess(o: Any?) {
                if (!mView.isShouldHandleResponseData) {
                    return
                }

                mView.dismissLoadingDialog()
                mView.handleFollow()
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

    /**
     * Sends the same AddCommentData request as ActivityCommentPresenter.addComment, but reports
     * success through handleComment.
     */
    override fun addComment(resvId: Long, comment: String) {
        mView.showLoadingDialog()
        val model = RetrofitUtils.createTokenService(ActivityDescModel::class.java)
        val addCommentData = AddCommentData()
        addCommentData.comment = comment
        addCommentData.resvId = resvId
        model!!.addComment(addCommentData).retryWhen(RetryWithDelay()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : DefaultSubscriber<Any>() {
            override fun onSuccess(o: Any?) {
                if (!mView.isShouldHandleResponseData) {
                    return
                }

                mView.dismissLoadingDialog()
                mView.handleComment()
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
