/*
 * Void-returning presenter contract for loading info and addresses, submitting an order,
 * cancelling checkout by reservation id, and applying or cancelling coupons.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.presenter;

public interface IConfirmOrderPresenter {

    void getInfo();

    void getAddressList();

    void submitOrder(long addressId, long customerCouponId,String password);

    void cancelCheckout(long resvId);

    void useOrderCoupon(long resvId,long customerCouponId, boolean canUseAllCoupon);

    void cancelOrderCoupon(long resvId,long customerCouponId, boolean isEnabling, long currentCouponId);
}
