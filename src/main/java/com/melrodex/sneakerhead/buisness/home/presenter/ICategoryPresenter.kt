/*
 * Contract for a presenter that starts loading category data.
 */
package com.melrodex.sneakerhead.buisness.home.presenter

interface ICategoryPresenter {

    fun getCategory()

}
