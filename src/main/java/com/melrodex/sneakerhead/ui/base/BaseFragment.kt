/*
 * Base fragment for IBaseView screens that keeps one blocking loading dialog and a flag saying
 * whether response data should still be handled. The flag starts true and turns false in
 * onDestroy, which also dismisses the dialog. onResume dismisses any dialog still showing. Both
 * show methods go through loadingDialog, and both dismiss methods go through dismissLoading.
 */
package com.melrodex.sneakerhead.ui.base

import android.app.Dialog
import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment

import com.melrodex.sneakerhead.R

open class BaseFragment : Fragment() , IBaseView{

    private var shouldHandleResponseData = true
    private var loadingDialog: Dialog? = null

    override fun onResume() {
        super.onResume()
        dismissLoadingDialog()
    }
    override fun onDestroy() {
        super.onDestroy()
        shouldHandleResponseData = false
        dismissLoading()
    }
    override fun isShouldHandleResponseData(): Boolean {
        return shouldHandleResponseData
    }
    override fun showLoadingDialog() {
        loadingDialog(activity)
    }
    override fun dismissLoadingDialog() {
        dismissLoading()
    }
    override fun showLoadingDialog2(context: Context) {
        loadingDialog(context)
    }
    override fun dismissLoadingDialog2() {
        dismissLoading()
    }
    /**
     * Dismisses any previous dialog so only one is held. The new dialog is built on
     * requireContext(), which throws when the fragment is detached, and it ignores back and
     * outside touches, so only the dismiss methods close it.
     */
    private fun loadingDialog(context: Context?){
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        loadingDialog = Dialog(requireContext(), R.style.DialogTheme2)
        val view = View.inflate(context, R.layout.view_loading, null)
        loadingDialog!!.setContentView(view)
        loadingDialog!!.setCanceledOnTouchOutside(false)
        loadingDialog!!.setCancelable(false)
        if (!loadingDialog!!.isShowing) {
            loadingDialog!!.show()
        }

    }
    private fun dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }
}
