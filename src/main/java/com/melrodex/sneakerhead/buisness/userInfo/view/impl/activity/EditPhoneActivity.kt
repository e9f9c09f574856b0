/*
 * Drives a two-step phone-number change and a phone binding for third-party login, with one screen
 * whose mode comes from an intent extra. initView labels the views for the mode and wires two
 * click handlers: one asks the presenter for an SMS code and starts a 60-second resend countdown,
 * the other sends the entered phone and code to the presenter. The presenter answers through the
 * IEditPhoneView callbacks. In the change flow, a verified current phone opens a new instance in
 * new-phone mode. The first code entered reaches the second step through AppSharedPreferences, not
 * through the intent.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.application.AppManager
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.ThreePartyLanding
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IEditPhonePresenter
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.EditPhonePresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.IEditPhoneView
import com.melrodex.sneakerhead.config.inner.AppDefaultConfig
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences
import com.melrodex.sneakerhead.ui.base.BaseActivity

import java.util.regex.Pattern

import org.zackratos.ultimatebar.UltimateBar

class EditPhoneActivity : BaseActivity(), IEditPhoneView {
    // 1: enter the new phone, 3: bind a phone to a third-party login, otherwise: verify the current phone
    private var mPageMode: Int = 0
    /**
     * Set only in verify mode, from the same "NEW_PHONE" key that carries the mode. A String under
     * that key makes getIntExtra return its default 0, which selects verify mode.
     */
    private var mUsedPhone: String? = null
    private var mPhoneNumber: String? = null
    private lateinit var mTvHint: TextView
    private lateinit var mGetCode: TextView
    private lateinit var mLlHint: LinearLayout
    private lateinit var mInputCode: EditText
    /**
     * Assigned only in bind mode, and read only in the bind branch of the finish handler.
     */
    private lateinit var mPartyLanding: ThreePartyLanding
    private lateinit var mInputPhoneNumber: EditText
    private lateinit var mIEditPhonePresenter: IEditPhonePresenter
    /**
     * Created in initView, so onDestroy relies on initView having run.
     */
    private lateinit var mMyCountDownTimer: MyCountDownTimer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ultimateBar = UltimateBar(this)
        ultimateBar.setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0)
        setContentView(R.layout.activity_edit_phone)
        // initView reads mPageMode, so initData has to run first.
        initData()
        initView()
    }

    private fun initData() {
        mIEditPhonePresenter = EditPhonePresenter(this)
        mPageMode = intent.getIntExtra("NEW_PHONE", 0)
    }

    private fun initView() {
        val textCommonTitle = findViewById<TextView>(R.id.textCommonTitle)
        if (AppDefaultConfig.BIND_PHONE == mPageMode) {
            textCommonTitle.text = resources.getString(R.string.bind_phone_number)
            // Bind mode requires a ThreePartyLanding under "THREE_PARTY". Its fields are copied
            // into a fresh object when the user submits.
            mPartyLanding = intent.getSerializableExtra("THREE_PARTY") as ThreePartyLanding
        } else {
            textCommonTitle.text = resources.getString(R.string.change_cell_phone_number)
        }
        mGetCode = findViewById(R.id.tv_get_code)
        mInputPhoneNumber = findViewById(R.id.ed_input_phone)
        mInputCode = findViewById(R.id.ed_input_code)
        val dividerView = findViewById<View>(R.id.view1)
        mTvHint = findViewById(R.id.tv_hint)
        mLlHint = findViewById(R.id.ll_hint)
        val button: Button = findViewById(R.id.bt_finish)
        when (mPageMode) {
            AppDefaultConfig.NEW_PHONE_VALUE -> {
                button.text = resources.getString(R.string.finish)
                mTvHint.text = resources.getString(R.string.new_phone)
                mLlHint.visibility = View.GONE
            }
            AppDefaultConfig.BIND_PHONE -> {
                button.text = resources.getString(R.string.finish)
                mTvHint.text = resources.getString(R.string.please_input_phone)
                mLlHint.visibility = View.GONE
            }
            else -> {
                mUsedPhone = intent.getStringExtra("NEW_PHONE")
                mTvHint.text = resources.getString(R.string.used_phone)
                mLlHint.visibility = View.VISIBLE
                button.text = resources.getString(R.string.next_step)
            }
        }
        mGetCode.text = resources.getString(R.string.get_code)
        // 60000 ms in 1000 ms ticks gives a one-minute lock on resending the code.
        mMyCountDownTimer = MyCountDownTimer(60000, 1000)
        mGetCode.setOnClickListener {
            // Kept in a field as well as checked here, but the finish handler rereads the input
            // box, so the phone can be edited after the code is sent.
            mPhoneNumber = mInputPhoneNumber.text.toString().trim()
            if (TextUtils.isEmpty(mPhoneNumber)) {
                ToastUtil.showToast(resources.getString(R.string.please_input_phone))
            } else if (!checkMobile(mPhoneNumber)) {
                ToastUtil.showToast(resources.getString(R.string.input_phone_number_error))
            } else {
                // The divider turns to the re30 color only once a well-formed number is accepted.
                dividerView.setBackgroundColor(ContextCompat.getColor(this, R.color.re30))
                when (mPageMode) {
                    AppDefaultConfig.NEW_PHONE_VALUE -> {
                        mIEditPhonePresenter.getNewPhoneCode(mPhoneNumber)
                    }
                    AppDefaultConfig.BIND_PHONE -> {
                        mIEditPhonePresenter.bindPhoneNumberCode(mPhoneNumber)
                    }
                    else -> {
                        // Verify mode only sends a code when the typed number equals the current
                        // phone passed in. The early return also skips starting the countdown.
                        if (mUsedPhone != mPhoneNumber) {
                            ToastUtil.showToast(resources.getString(R.string.different_phone))
                            return@setOnClickListener
                        }
                        mIEditPhonePresenter.getUsedPhoneCode(mPhoneNumber)
                    }
                }
                // The timer starts as soon as the request is issued, before any reply. The failure
                // callbacks undo it.
                mMyCountDownTimer.start()
            }
        }
        button.setOnClickListener {
            val phoneNumber: String = mInputPhoneNumber.text.toString().trim()
            val code: String = mInputCode.text.toString().trim()
            // Only emptiness is checked here. The number format is checked only in the get-code
            // handler.
            if ("" == phoneNumber) {
                ToastUtil.showToast(resources.getString(R.string.please_input_phone))
            } else if ("" == code) {
                ToastUtil.showToast(resources.getString(R.string.please_input_code))
            } else {
                when (mPageMode) {
                    AppDefaultConfig.NEW_PHONE_VALUE -> {
                        val appSharedPreferences = AppSharedPreferences.getInstance()
                        // This is the code saved in verify mode by the previous instance, passed
                        // together with the new phone's code.
                        val verificationCode: String = appSharedPreferences.userVerificationCode
                        mIEditPhonePresenter.isNewPhone(phoneNumber, verificationCode, code)
                    }
                    AppDefaultConfig.BIND_PHONE -> {
                        // A copy is built rather than changing mPartyLanding, so the extra
                        // received from the intent keeps no phone or code.
                        val threePartyLanding = ThreePartyLanding()
                        threePartyLanding.type = mPartyLanding.type
                        threePartyLanding.openid = mPartyLanding.openid
                        threePartyLanding.wxUnionid = mPartyLanding.wxUnionid
                        threePartyLanding.nickName = mPartyLanding.nickName
                        threePartyLanding.customerName = mPartyLanding.customerName
                        threePartyLanding.sex = mPartyLanding.sex
                        threePartyLanding.province = mPartyLanding.province
                        threePartyLanding.city = mPartyLanding.city
                        threePartyLanding.country = mPartyLanding.country
                        threePartyLanding.headImgUrl = mPartyLanding.headImgUrl
                        threePartyLanding.phoneNumber = phoneNumber
                        threePartyLanding.phoneVerifyCode = code
                        mIEditPhonePresenter.bindPhoneNumber(threePartyLanding)
                    }
                    else -> {
                        // The same current-phone check as in the get-code handler, repeated
                        // because the input may have changed since.
                        if (mUsedPhone != phoneNumber) {
                            ToastUtil.showToast(resources.getString(R.string.different_phone))
                            return@setOnClickListener
                        }
                        val appSharedPreferences = AppSharedPreferences.getInstance()
                        // Stored so that the new-phone instance opened by usedPhoneSuccess can
                        // send it with isNewPhone.
                        appSharedPreferences.userVerificationCode = code
                        mIEditPhonePresenter.isUserPhone(code)
                    }
                }
            }
        }
    }

    /**
     * onFinish is called directly to restore the label and make it clickable again, and cancel
     * stops the remaining ticks.
     */
    override fun getUsedPhoneCodeFailure(errorMessage: String) {
        ToastUtil.showToast(errorMessage)
        mMyCountDownTimer.onFinish()
        mMyCountDownTimer.cancel()
    }

    override fun getNewPhoneCodeFailure(errorMessage: String) {
        ToastUtil.showToast(errorMessage)
        mMyCountDownTimer.onFinish()
        mMyCountDownTimer.cancel()
    }

    /**
     * Ends the second step of the change flow, which closes the new-phone instance.
     */
    override fun editNewPhoneSuccess() {
        finish()
    }

    override fun onGetCodeFailure(errorMessage: String) {
        ToastUtil.showToast(errorMessage)
        mMyCountDownTimer.onFinish()
        mMyCountDownTimer.cancel()
    }

    /**
     * Only shows the message. Any countdown that is running keeps going.
     */
    override fun onFailure(errorMessage: String, errorCode: Int) {
        ToastUtil.showToast(errorMessage)
    }

    /**
     * The bind flow's success path marks the user as logged in and opens HomeActivity with
     * LOGIN=1. It finishes this screen and then asks AppManager to finish all activities.
     */
    override fun onSuccess() {
        val appSharedPreferences = AppSharedPreferences.getInstance()
        appSharedPreferences.isLogin = true
        val homeIntent = Intent(this, HomeActivity::class.java)
        homeIntent.putExtra("LOGIN", 1)
        startActivity(homeIntent)
        finish()
        AppManager.getInstance().finishAllActivity()
    }

    /**
     * Starts the second step in new-phone mode and closes the verify screen, so Back does not
     * return to it.
     */
    override fun usedPhoneSuccess() {
        val newPhoneIntent = Intent(this, EditPhoneActivity::class.java)
        newPhoneIntent.putExtra("NEW_PHONE", AppDefaultConfig.NEW_PHONE_VALUE)
        startActivity(newPhoneIntent)
        finish()
    }

    /**
     * Inner so that its ticks can update mGetCode in the enclosing activity.
     */
    private inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // Clickability is turned off again on every tick, so the label cannot be used while
            // the countdown shows.
            mGetCode.isClickable = false
            // Integer division truncates, for example 59400 ms left shows "59s".
            val secondsLeft = millisUntilFinished / 1000
            mGetCode.text = (secondsLeft.toString() + "s")
        }

        override fun onFinish() {
            // Sets the retry label and re-enables taps. The failure callbacks also call this
            // directly.
            mGetCode.text = "重新获取验证码"
            mGetCode.isClickable = true
        }
    }

    private fun checkMobile(mobile: String?): Boolean {
        // Pattern.matches needs the whole string to match: an optional "+" with digits, then "1",
        // any digit and nine more digits. For example "13812345678" and "+8613812345678" pass,
        // while a 10-digit "1381234567" fails.
        val regex = "(\\+\\d+)?1[1234567890]\\d{9}$"
        return Pattern.matches(regex, mobile)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from reaching the views after the activity is gone.
        mMyCountDownTimer.cancel()
    }
}
