/*
 * Callbacks a product screen receives from its presenter. They carry product info, check-in flag
 * results, purchase results with cart data and verification data. They also carry full attribute
 * data and the outcomes of check-in and quantity checks.
 */
package com.melrodex.sneakerhead.buisness.line.view

import com.melrodex.sneakerhead.buisness.line.domain.ActivityProdCheckinData
import com.melrodex.sneakerhead.buisness.line.domain.ProductLineDescData
import com.melrodex.sneakerhead.buisness.line.domain.VerifyData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ProductAttrData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ResvCartListData
import com.melrodex.sneakerhead.ui.base.IBaseView

interface IActivityProdView : IBaseView {

    fun showResvProdInfo(resvProdInfo: ProductLineDescData)

    fun getCheckinFlagSuccess(activityProdCheckinData: ActivityProdCheckinData)

    fun getCheckinFlagFail()

    fun buySuccess(resvCartListData: ResvCartListData)

    fun showVerifyData(verifyData: VerifyData)

    fun submitOk()

    fun verifyOk()

    fun verifyFail()

    fun showFullData(productAttrData: ProductAttrData)

    //关闭弹窗
    fun closeDialog()


    fun checkInOk()


    /**
     * Unlike checkInOk, a failure passes the error code and message through to the screen.
     */
    fun checkInFail(errorCode: Int, errorMessage: String)

    fun checkProdQtyOk()
}
