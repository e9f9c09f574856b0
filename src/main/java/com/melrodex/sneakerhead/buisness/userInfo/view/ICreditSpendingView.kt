/*
 * Screen contract for showing credit spending records, which arrive as one CreditSpendingListData.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CreditSpendingListData
import com.melrodex.sneakerhead.ui.base.IBaseView

interface ICreditSpendingView : IBaseView {
    fun showCreditSpendingRecords(mCreditSpendingListData: CreditSpendingListData)
}
