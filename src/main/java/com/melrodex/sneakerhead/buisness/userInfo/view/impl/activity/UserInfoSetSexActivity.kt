/*
 * Screen for choosing male or female. The "sex" value passed in through ARouter decides which
 * option is highlighted, and tapping an option saves it at once through EditUserInfoPresenter
 * under the key "sex". inject runs before initView because the highlight depends on sex. The
 * localized string resources are used both as the saved value and for comparison with the incoming
 * value, so a value that matches neither string highlights nothing.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IEditUserInfoPresenter
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.EditUserInfoPresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.IUserInfoSetSexView
import com.melrodex.sneakerhead.ui.base.BaseActivity

class UserInfoSetSexActivity : BaseActivity(), View.OnClickListener, IUserInfoSetSexView {
    // 修改用户信息
    private lateinit var mIEditUserInfoPresenter: IEditUserInfoPresenter
    @JvmField
    var sex: String? = null
    private var isMale = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_userinfo_sex_select)
        ARouter.getInstance().inject(this)
        initData()
        initView()
    }

    private fun initData() {
        // 注入presenter
        mIEditUserInfoPresenter = EditUserInfoPresenter(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_finish -> finish()
            R.id.ll_male -> {
                isMale = true
                // There is no confirm step. The highlight is not changed here, and saveSuccess
                // closes the screen.
                mIEditUserInfoPresenter.saveUserInfo("sex", resources.getString(R.string.male), null)
            }
            R.id.ll_female -> {
                isMale = false
                mIEditUserInfoPresenter.saveUserInfo("sex", resources.getString(R.string.female), null)
            }
        }
    }

    private fun initView() {
        val llFinish: LinearLayout = findViewById(R.id.ll_finish)
        val llMale: LinearLayout = findViewById(R.id.ll_male)
        val tvMale: TextView = findViewById(R.id.tv_male)
        val llFemale: LinearLayout = findViewById(R.id.ll_female)
        val tvFemale: TextView = findViewById(R.id.tv_female)
        // Both labels start grey, and only a matching sex below turns one of them white. The !!
        // throws if mContext is still null at this point.
        tvMale.setTextColor(ContextCompat.getColor(mContext!!, R.color.textRe9e))
        tvFemale.setTextColor(ContextCompat.getColor(mContext!!, R.color.textRe9e))
        if (!sex.isNullOrEmpty()){
            // A male match gets white text and the bg_ffa401_male background, while the female
            // option gets bg_5c5c5c_female.
            if (sex == resources.getString(R.string.male)){
                tvMale.setTextColor(ContextCompat.getColor(mContext!!, R.color.white))
                tvFemale.setTextColor(ContextCompat.getColor(mContext!!, R.color.textRe9e))
                llFemale.setBackgroundResource(R.drawable.bg_5c5c5c_female)
                llMale.setBackgroundResource(R.drawable.bg_ffa401_male)
            }else if (sex == resources.getString(R.string.female)){
                tvMale.setTextColor(ContextCompat.getColor(mContext!!, R.color.textRe9e))
                tvFemale.setTextColor(ContextCompat.getColor(mContext!!, R.color.white))
                llMale.setBackgroundResource(R.drawable.bg_5c5c5c_female)
                llFemale.setBackgroundResource(R.drawable.bg_ffa401_male)
            }else{
                // A non-empty value that equals neither string gets the same grey backgrounds as
                // an empty one.
                llFemale.setBackgroundResource(R.drawable.bg_5c5c5c_female)
                llMale.setBackgroundResource(R.drawable.bg_5c5c5c_female)
            }
        }else{
            llMale.setBackgroundResource(R.drawable.bg_5c5c5c_female)
            llFemale.setBackgroundResource(R.drawable.bg_5c5c5c_female)
        }
        llFinish.setOnClickListener(this)
        llMale.setOnClickListener(this)
        llFemale.setOnClickListener(this)
    }

    /********************************************************************* startregion 用户信息保存回调 */
    override fun saveSuccess(path: String?) {
        finish()
    }

    /**
     * On failure the screen stays open with the old highlight, so the user can tap again.
     */
    override fun saveFail(errorMessage: String, errorCode: Int) {
        ToastUtil.showToast(errorMessage)
    }
    /********************************************************************* endregion 用户信息保存回调 */
}
