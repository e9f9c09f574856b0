/*
 * Display contract for a credit screen, which receives one CreditData to show.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CreditData
import com.melrodex.sneakerhead.ui.base.IBaseView

interface IMyCreditView : IBaseView {
    fun showMyCredit(mCreditData: CreditData)
}
