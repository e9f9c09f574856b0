/*
 * Presenter contract with one void method that requests the featured list.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.presenter;

public interface IPaySuccessPresenter {

    void getFeaturedList();
}
