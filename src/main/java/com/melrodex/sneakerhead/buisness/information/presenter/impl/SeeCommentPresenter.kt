/*
 * Connects a comment screen to the InformationModel service. Each method may show the loading
 * dialog, makes one network call, and reports the result back to the ISeeCommentView. Every call
 * runs on the io scheduler and delivers its result on the Android main thread. On both outcomes
 * the handler first dismisses the loading dialog and then calls a view method. Failures also pass
 * their code and message to AppException.handleException with the application context. The plain
 * and homepage variants share the same view callbacks, so the view cannot tell them apart by
 * callback alone.
 */
package com.melrodex.sneakerhead.buisness.information.presenter.impl

import com.melrodex.sneakerhead.application.AppApplication
import com.melrodex.sneakerhead.application.AppException
import com.melrodex.sneakerhead.buisness.information.ISeeCommentView
import com.melrodex.sneakerhead.buisness.information.domain.CommentParameter
import com.melrodex.sneakerhead.buisness.information.domain.CommentReplyParameter
import com.melrodex.sneakerhead.buisness.information.domain.HomepageCommentParameter
import com.melrodex.sneakerhead.buisness.information.domain.bean.SeeCommentBean
import com.melrodex.sneakerhead.buisness.information.model.InformationModel
import com.melrodex.sneakerhead.buisness.information.presenter.ISeeCommentPresenter
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.http.utils.RetryWithDelay
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 看评论的Presenter
 */
class SeeCommentPresenter(private val iSeeCommentView: ISeeCommentView) : ISeeCommentPresenter {

    /**
     * Created once per presenter through RetrofitUtils.createTokenService and shared by every
     * request method; this class never reassigns it.
     */
    private var mInformationModel: InformationModel = RetrofitUtils.createTokenService(InformationModel::class.java)

    /**
     * Loads one page of comments for pageId. When isPull is true no loading dialog is shown, but
     * dismissLoadingDialog is still called on both outcomes, so the view must accept dismissing a
     * dialog that is not open.
     */
    override fun getCommentList(pageId: Long, currentPageNo: Int, isPull: Boolean) {
        if (!isPull) {
            iSeeCommentView.showLoadingDialog()
        }
        // retryWhen comes before the scheduler operators, so each retry subscribes to the request
        // again upstream, and the subscriber sees only what the retried sequence finally emits.
        mInformationModel.getCommentList(pageId, currentPageNo)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<SeeCommentBean>() {
                    override fun onSuccess(seeCommentBean: SeeCommentBean) {
                        iSeeCommentView.dismissLoadingDialog()
                        iSeeCommentView.getListSuccess(seeCommentBean)
                    }

                    // The dialog is dismissed and the view is told first; only then do the same
                    // error code and message go to AppException.handleException.
                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        iSeeCommentView.dismissLoadingDialog()
                        iSeeCommentView.getListFail(errorMessage)
                        AppException.handleException(AppApplication.appContext, errorCode, errorMessage)
                    }
                })
    }

    /**
     * Posts a new comment wrapped in CommentParameter, where imagesList may be null. The loading
     * dialog always shows here, and the response body is ignored, so success is signalled only
     * through onSuccess.
     */
    override fun commentAdd(pageId: Long, comment: String, imagesList: List<String>?) {
        iSeeCommentView.showLoadingDialog()
        val parameter = CommentParameter(pageId, comment, imagesList)
        mInformationModel.addComment(parameter)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<Any?>() {
                    override fun onSuccess(o: Any?) {
                        iSeeCommentView.dismissLoadingDialog()
                        iSeeCommentView.onSuccess()
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        iSeeCommentView.dismissLoadingDialog()
                        iSeeCommentView.onFailure(errorMessage)
                        AppException.handleException(AppApplication.appContext, errorCode, errorMessage)
                    }
                })
    }

    /**
     * Replies to commentId, addressed to targetCustomerId. Results go to the reply callbacks, not
     * to the ones that comment adds use.
     */
    override fun commentReply(commentId: Long, comment: String, targetCustomerId: Long) {
        iSeeCommentView.showLoadingDialog()
        val parameter = CommentReplyParameter(commentId, comment, targetCustomerId)
        mInformationModel.replyComment(parameter)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<Any?>() {
                    override fun onSuccess(o: Any?) {
                        iSeeCommentView.dismissLoadingDialog()
                        iSeeCommentView.onReplySuccess()
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        iSeeCommentView.dismissLoadingDialog()
                        iSeeCommentView.onReplyFailure(errorMessage)
                        AppException.handleException(AppApplication.appContext, errorCode, errorMessage)
                    }
                })
    }

    /**
     * Homepage counterpart of getCommentList, with the same dialog rule for isPull and the same
     * list callbacks. This request has no retryWhen, so the first error goes straight to
     * onFailure.
     */
    override fun getHomeCommentList(pageId: Long, currentPageNo: Int, isPull: Boolean) {
        if (!isPull) {
            iSeeCommentView.showLoadingDialog()
        }
        mInformationModel.getomepageCommentList(pageId, currentPageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<SeeCommentBean>() {
                    override fun onSuccess(seeCommentBean: SeeCommentBean) {
                        iSeeCommentView.dismissLoadingDialog()
                        iSeeCommentView.getListSuccess(seeCommentBean)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        iSeeCommentView.dismissLoadingDialog()
                        iSeeCommentView.getListFail(errorMessage)
                        AppException.handleException(AppApplication.appContext, errorCode, errorMessage)
                    }
                })
    }

    /**
     * Homepage counterpart of commentAdd. It builds a HomepageCommentParameter and reports through
     * the same onSuccess and onFailure.
     */
    override fun homepageCommentAdd(pageId: Long, comment: String, imagesList: List<String>?) {
        iSeeCommentView.showLoadingDialog()
        val parameter = HomepageCommentParameter(pageId, comment, imagesList)
        mInformationModel.addHomePageComment(parameter)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<Any?>() {
                    override fun onSuccess(o: Any?) {
                        iSeeCommentView.dismissLoadingDialog()
                        iSeeCommentView.onSuccess()
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        iSeeCommentView.dismissLoadingDialog()
                        iSeeCommentView.onFailure(errorMessage)
                        AppException.handleException(AppApplication.appContext, errorCode, errorMessage)
                    }
                })
    }

    /**
     * Homepage reply built with the same CommentReplyParameter as commentReply, with commenterID
     * in the first slot and tgtCommenterId in the third, and reported through the reply callbacks.
     */
    override fun homepageCommentReply(commenterID: Long, comment: String, tgtCommenterId: Long) {
        iSeeCommentView.showLoadingDialog()
        val parameter = CommentReplyParameter(commenterID, comment, tgtCommenterId)
        mInformationModel.replyHomePageComment(parameter)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<Any?>() {
                    override fun onSuccess(o: Any?) {
                        iSeeCommentView.dismissLoadingDialog()
                        iSeeCommentView.onReplySuccess()
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        iSeeCommentView.dismissLoadingDialog()
                        iSeeCommentView.onReplyFailure(errorMessage)
                        AppException.handleException(AppApplication.appContext, errorCode, errorMessage)
                    }
                })
    }
}
