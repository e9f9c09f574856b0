/*
 * Declares the presenter contract for loading a product's images by id.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.presenter

interface IProductDescPresenter {

    fun getProductImages(prodId:Long)
}
