/*
 * Screen contract for showing credit acquiring records, which arrive as one
 * CreditAcquiringListData.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CreditAcquiringListData
import com.melrodex.sneakerhead.ui.base.IBaseView

interface ICreditAcquiringView : IBaseView {
    fun showCreditAcquiringRecords(mCreditAcquiringListData: CreditAcquiringListData)
}
