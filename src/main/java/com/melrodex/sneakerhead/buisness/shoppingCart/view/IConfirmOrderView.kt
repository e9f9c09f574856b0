/*
 * Callback contract that a confirm-order screen implements so its presenter can push results back:
 * the address list, identity data that may be null, the order id or a failure after submitting,
 * and the outcomes of applying or cancelling a coupon and of cancelling checkout.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view

import com.melrodex.sneakerhead.buisness.shoppingCart.domain.OrderUseCouponResult
import com.melrodex.sneakerhead.buisness.userInfo.model.IdentityData
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.AddressManagementBean
import com.melrodex.sneakerhead.ui.base.IBaseView

interface IConfirmOrderView : IBaseView {

    fun showAddressList(addressManagementBean: AddressManagementBean)
    fun showId(identityData: IdentityData?)
    fun submitOk(orderId: Long)
    fun submitFail()
    fun useOrderCouponFail()
    fun useOrderCouponSuccess(orderUseCouponResult: OrderUseCouponResult, offerCodeId: Long, isCoupon: Boolean)
    fun cancelOrderCouponFail()
    fun cancelOrderCouponSuccess(orderUseCouponResult: OrderUseCouponResult, offerCodeId: Long, isCredit: Boolean)
    fun cancelCheckoutSuccess()
}
