/*
 * Loads category data and passes it to an ICategoryFragment. A loading dialog is shown first. Then
 * getImageSuffix("1") is called through a token service, with retries via RetryWithDelay. The call
 * runs on the io scheduler and its results arrive on the main thread. Success and failure each
 * dismiss the dialog and then call showCategory or showCategoryFail. Both first check
 * isShouldHandleResponseData.
 */
package com.melrodex.sneakerhead.buisness.home.presenter.impl

import com.melrodex.sneakerhead.buisness.catalog.model.CatalogModel
import com.melrodex.sneakerhead.buisness.home.domain.Category
import com.melrodex.sneakerhead.buisness.home.presenter.ICategoryPresenter
import com.melrodex.sneakerhead.buisness.home.view.ICategoryFragment
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.http.utils.RetryWithDelay

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CategoryPresenter(view: ICategoryFragment) : ICategoryPresenter {

    var mView: ICategoryFragment = view

    override fun getCategory() {
        // Shown before the request, so it is visible even when the first attempt fails.
        mView.showLoadingDialog()
        val catalogModel = RetrofitUtils.createTokenService(CatalogModel::class.java)
        catalogModel.getImageSuffix("1")
            .retryWhen(RetryWithDelay())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DefaultSubscriber<Category>() {
                override fun onSuccess(category: Category) {
                    // When false, this returns before dismissing the dialog, so the view is left
                    // untouched.
                    if (!mView.isShouldHandleResponseData)
                        return
                    mView.dismissLoadingDialog()
                    mView.showCategory(category)
                }

                // Reached only after RetryWithDelay stops retrying.
                override fun onFailure(errorCode: Int, errorMessage: String) {
                    if (!mView.isShouldHandleResponseData)
                        return
                    mView.dismissLoadingDialog()
                    mView.showCategoryFail()
                }
            })


    }
}
