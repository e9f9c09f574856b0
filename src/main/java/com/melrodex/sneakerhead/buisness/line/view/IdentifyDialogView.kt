/*
 * Standalone callback, not extending IBaseView, that delivers verification result data to a
 * dialog.
 */
package com.melrodex.sneakerhead.buisness.line.view

import com.melrodex.sneakerhead.buisness.line.domain.VerifyData

interface IdentifyDialogView {
    //鉴别结果
    fun showVerifyData(verifyData: VerifyData)
}
