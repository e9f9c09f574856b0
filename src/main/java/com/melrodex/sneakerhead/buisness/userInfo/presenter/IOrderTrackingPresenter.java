/*
 * Declares one lookup of an order's tracking by String order id.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter;

public interface IOrderTrackingPresenter {
    void getOrderTracking(String orderId);
}
