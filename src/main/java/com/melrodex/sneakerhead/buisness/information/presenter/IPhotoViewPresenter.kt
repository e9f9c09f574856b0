/*
 * Declares the photo page actions: loading page details, following a page, and adding comments.
 */
package com.melrodex.sneakerhead.buisness.information.presenter

/**
 * Photo View Presenter
 */
interface IPhotoViewPresenter {

    fun getPageDetail(pageId: Long)

    fun follow(pageId: Long)

    fun commentAdd(pageId: Long, comment: String, imagesList: List<String>?)
}
