/*
 * Runs a password-change screen that collects the old password, a new password and its
 * confirmation, and rejects submission while any field is blank. Valid input goes to an
 * EditPasswordPresenter built with this activity as its view. The presenter answers through
 * onSuccess, which closes the screen, or through onFailure, which shows its message.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IEditPasswordPresenter
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.EditPasswordPresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.IEditPasswordView
import com.melrodex.sneakerhead.ui.base.BaseActivity

class EditPasswordActivity : BaseActivity(), IEditPasswordView {

    /**
     * Assigned in initView and dereferenced with !! in the click handler, so they must be set
     * before the button can be clicked.
     */
    private var mInputUsedPassword: EditText? = null
    private var mInputNewPassword: EditText? = null
    private var mInputPasswordOk: EditText? = null
    private var mIEditPasswordPresenter: IEditPasswordPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_password)
        // initData must run before initView so the presenter exists before the finish button gets
        // its listener.
        initData()
        initView()
    }

    private fun initData() {
        mIEditPasswordPresenter = EditPasswordPresenter(this)
    }

    private fun initView() {
        val mTxtCommonTitle = findViewById<TextView>(R.id.textCommonTitle)
        mTxtCommonTitle.setText(resources.getString(R.string.edit_password))
        mInputUsedPassword = findViewById<EditText>(R.id.input_used_password)
        mInputNewPassword = findViewById<EditText>(R.id.input_new_password)
        mInputPasswordOk = findViewById<EditText>(R.id.ed_input_password_ok)
        findViewById<Button>(R.id.bt_finish)
                .setOnClickListener(object : View.OnClickListener {

                    override fun onClick(view: View?) {
                        // The trim drops leading and trailing characters up to and including
                        // space, so "  abc " becomes "abc" and whitespace-only input counts as
                        // empty.
                        val usedPassword = mInputUsedPassword!!.getText().toString().trim { it <= ' ' }
                        val newPassword = mInputNewPassword!!.getText().toString().trim { it <= ' ' }
                        val passwordOk = mInputPasswordOk!!.getText().toString().trim { it <= ' ' }
                        // Checks run in field order, and the first blank field stops the handler,
                        // so only one toast appears per click.
                        if ("" == usedPassword) {
                            ToastUtil.showToast("请输入旧密码")
                            return
                        }
                        if ("" == newPassword) {
                            ToastUtil.showToast("请输入新密码")
                            return
                        }
                        if ("" == passwordOk) {
                            ToastUtil.showToast("请确认密码")
                            return
                        }
                        // New password and confirmation are not compared here; all three trimmed
                        // values are passed on unchanged.
                        mIEditPasswordPresenter!!.editPassword(usedPassword, newPassword, passwordOk)
                    }
                })
    }

    override fun onSuccess() {
        ToastUtil.showToast(resources.getString(R.string.edit_success))
        finish()
    }

    override fun onFailure(errorMessage: String) {
        // The screen stays open with the typed values intact, so the user can retry.
        ToastUtil.showToast(errorMessage)
    }
}
