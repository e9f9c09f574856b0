/*
 * Collects a real name and ID number, checks them locally and passes them to
 * IdentityVerificationPresenter to save. init injects the views, builds the presenter, wires the
 * buttons, sets the notice text and finally asks the presenter for stored data. The presenter
 * answers through the view callbacks: showInfo fills the form with masked data, saveSuccess closes
 * the screen and saveFail shows a warning view.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.userInfo.model.IdentityData
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.IdentityVerificationPresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.IIdentityVerificationView
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.support.LimitInputTextWatcher
import com.melrodex.sneakerhead.ui.base.BaseActivity

import org.xutils.view.annotation.ViewInject
import org.xutils.x
import org.zackratos.ultimatebar.UltimateBar
import kotlin.text.Regex

class IdentityVerificationActivity : BaseActivity(), IIdentityVerificationView {
    @ViewInject(R.id.btnBack)
    private lateinit var mBtnBack: RelativeLayout

    @ViewInject(R.id.btnSave)
    private lateinit var mBtnSave: RelativeLayout

    @ViewInject(R.id.name)
    private lateinit var mName: EditText

    @ViewInject(R.id.identifyNum)
    private lateinit var mIdentifyNum: EditText

    @ViewInject(R.id.description)
    private lateinit var mTextView: TextView

    private lateinit var mPresenter: IdentityVerificationPresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identify_verification)
        init()
        //状态栏、导航栏重新着色
        UltimateBar(this)
            .setColorBar(Color.parseColor("#101010"),0,Color.parseColor("#101010"),0)
    }

    fun init() {
        // Fills the lateinit view fields, so it must run before any of them is used below.
        x.view().inject(this)

        mPresenter = IdentityVerificationPresenter(this, this)

        mBtnBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })

        mBtnSave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Empty text or text exactly equal to the prompt string is rejected here; any other
                // text moves on to the ID check.
                if(mName.text.toString() == "您的真实姓名" || mName.text.toString().isEmpty()) {
                    ToastUtil.showToast("请输入您的姓名!")
                } else if(mIdentifyNum.text.toString() == "您的身份证号码(将加密处理)") {
                    ToastUtil.showToast("请输入您的身份证号码!")
                } else {
                    // Anchored 18-character pattern: a non-zero first digit and five digits, a
                    // year starting 18, 19 or 20, month 01-12, one of the listed day forms, three
                    // digits, then a digit or X/x. With ^ and $, containsMatchIn must match the
                    // whole text, so a masked number containing '*' is rejected and has to be
                    // retyped.
                    var regex = Regex("^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(1[0-2]))" +
                            "(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]\$")
                    if(!regex.containsMatchIn(mIdentifyNum.text)) {
                        ToastUtil.showToast("请输入正确的身份证号码!")
                    } else {
                        mPresenter.saveInfo(mName.text.toString(), mIdentifyNum.text.toString())
                    }
                }
            }
        })

        mTextView.setText("根据海关总署令，购买跨境商品需要办理清关手续，请您" +
                "配合进行实名认证，以确保您购买的商品顺利通过海关检查。" +
                "\n（1）有利于海关确认包裹性质是个人自用;" +
                "\n（2）确认该包裹法律主体是境内收件人;" +
                "\n（3）再次购买不再需要身份认证。" +
                "\n实名购物也是您权利的保障，如果您对所购买的商品有疑问，您" +
                "可以向海关申请查询货品是否经过海关正规进口流程。"
        )

        mPresenter.getInfo()
    }

    override fun saveSuccess() {
        ToastUtil.showToast("验证成功！")
        finish()
    }

    override fun saveFail() {
        val warn: TextView = findViewById<TextView>(R.id.warning)
        warn.setVisibility(View.VISIBLE)
    }

    override fun showInfo(identityData: IdentityData) {
        // Only readFlg 1 fills the fields; any other value leaves them as laid out.
        if(identityData.readFlg == 1) {
            // Replaces everything after a CJK character, so the text up to and including the
            // name's first CJK character stays visible; a name with no CJK characters is left
            // unchanged.
            var pattern = Regex("(?<=[\\u4e00-\\u9fa5])(.*)")
            var newUserName = pattern.replace(identityData.userName, "*")
            // Masks each digit that has three digits before it and four after it in the original
            // text, e.g. 110101199001011234 becomes 110***********1234.
            var pattern1 = Regex("(?<=[\\d]{3})\\d(?=[\\d]{4})")
            var newIdCardNo = pattern1.replace(identityData.idCardNo,"*")
            mName.setText(newUserName)
            mName.setTextColor(Color.parseColor("#ffffff"))
            mIdentifyNum.setText(newIdCardNo)
            mIdentifyNum.setTextColor(Color.parseColor("#ffffff"))
            // The watcher is attached after setText, so the masked name is not passed through it.
            mName.addTextChangedListener(LimitInputTextWatcher(mName))
        } else {
            mName.addTextChangedListener(LimitInputTextWatcher(mName))
        }
    }


}
