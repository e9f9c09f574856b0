/*
 * Declares one operation that loads card coupons filtered by an integer type.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter;

public interface ICardCouponsPresenter {
    void getCardCouponsInfo(int type);
}
