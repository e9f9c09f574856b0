/*
 * Screen for editing the user's nickname. The value passed in through ARouter prefills a
 * length-limited EditText, and tapping finish trims the input and sends it to
 * EditUserInfoPresenter under the key "name". onCreate must call inject before initData, because
 * initData copies name into mNickName, which initView then writes into the field. The presenter
 * answers through saveSuccess, which closes the screen, or saveFail, which shows the message and
 * clears the field for one error code.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IEditUserInfoPresenter
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.EditUserInfoPresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.IUserInfoSetNameView
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.common.NameLengthFilter
import com.melrodex.sneakerhead.ui.base.BaseActivity

class UserInfoSetNameActivity : BaseActivity(),View.OnClickListener, IUserInfoSetNameView {
    /**
     * Holds the trimmed text from the most recent tap on finish.
     */
    private var mName: String? = null

    private lateinit var mEdName: EditText
    // 修改用户信息
    private lateinit var mIEditUserInfoPresenter: IEditUserInfoPresenter
    @JvmField
    var name: String? = null
    /**
     * Stays empty when no name was passed, so the field then starts blank.
     */
    private var mNickName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_userinfo_set_name)
        ARouter.getInstance().inject(this)
        initData()
        initView()
    }

    private fun initData() {
        // 注入presenter
        mIEditUserInfoPresenter = EditUserInfoPresenter(this)
        if (!name.isNullOrEmpty()){
            mNickName = name!!
        }
    }

    private fun initView() {
        val llFinish: LinearLayout = findViewById(R.id.ll_finish)
        mEdName = findViewById(R.id.ed_name)
        // 输入框长度限制
        val nameLengthFilter = NameLengthFilter(24)
        // Assigning the array replaces any filters declared in the layout, so NameLengthFilter is
        // the only input filter on this field.
        mEdName.filters = arrayOf(nameLengthFilter as InputFilter)
        val tvFinish: TextView = findViewById(R.id.tv_finish)
        mEdName.setText(mNickName)
        llFinish.setOnClickListener(this)
        tvFinish.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_finish ->
                // 关闭
                finish()
            R.id.tv_finish -> {
                // 去除输入值前后空格
                val value = mEdName.text.toString()
                val len = value.length
                var st = 0
                var end = len - 1
                var front = false
                // Scans forward, skipping characters at or below ' ', until a visible one is
                // found, then scans backward from the end. Example: for "  ab " the loop ends with
                // st=2 and end=3, which gives "ab". An input that is entirely blank ends with st >
                // end, which gives "".
                while (st <= end) {
                    val index: Int = if (front) end else st
                    if (value[index] <= ' ') {
                        if (front) {
                            end--
                        } else {
                            st++
                        }
                    } else {
                        if (!front) {
                            front = true
                        } else {
                            break
                        }
                    }
                }
                // The result is empty for blank input, which shows a toast instead of saving.
                mName = value.subSequence(st, end + 1).toString()
                // 保存用户输入
                if (mName!!.isEmpty()) {
                    ToastUtil.showToast(resources.getString(R.string.empty_name))
                } else {
                    // 保存用户信息
                    mIEditUserInfoPresenter.saveUserInfo("name", mName, null)
                }
            }
        }
    }

    /********************************************************************* startregion 用户信息保存回调 */
    override fun saveSuccess(path: String?) {
        finish()
    }

    override fun saveFail(errorMessage: String, errorCode: Int) {
        ToastUtil.showToast(errorMessage)
        // Only error code 1002 clears the field; for other codes the text is kept so the user can
        // edit it.
        if (1002 == errorCode) {
            mEdName.setText(null)
        }
    }
    /********************************************************************* endregion 用户信息保存回调 */

    override fun onResume() {
        super.onResume()
        // Focus is requested on every resume, so the field is active again when the user returns
        // to this screen.
        mEdName.requestFocus()
    }
}
