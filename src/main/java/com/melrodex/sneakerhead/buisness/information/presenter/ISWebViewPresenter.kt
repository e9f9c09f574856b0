/*
 * Declares loading details, following and commenting for a page shown in a web view.
 */
package com.melrodex.sneakerhead.buisness.information.presenter

/**
 * web view
 */
interface ISWebViewPresenter {

    fun getPageDetail(id: Long)

    fun follow(id: Long)

    fun commentAdd(pageId: Long, comment: String, imagesList: List<String>?)
}
