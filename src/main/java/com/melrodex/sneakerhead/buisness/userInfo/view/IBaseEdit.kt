/*
 * Tells an edit screen how a save ended: a nullable path, or an error message and code.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view

import com.melrodex.sneakerhead.ui.base.IBaseView

interface IBaseEdit : IBaseView {

    fun saveSuccess(path: String?)
    fun saveFail(errorMessage: String, errorCode: Int)

}
