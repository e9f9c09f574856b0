/*
 * Settings screen. It edits the password or phone, calls after-sales support, clears the cache,
 * opens About Us, and logs in or out. Clicks on the rows are routed through onClick.
 * SettingPresenter reports results back through the ISettingView callbacks, which fill the phone,
 * support number and logout state. onStart asks for support info on every visit, and asks for user
 * info only when AppSharedPreferences reports a login. Actions that need an account go to the
 * ARouter login route when the user is not logged in.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.melrodex.common.utils.DataCleanManager
import com.melrodex.common.utils.PackageUtil
import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.application.AppApplication
import com.melrodex.sneakerhead.application.AppManager
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity
import com.melrodex.sneakerhead.buisness.userInfo.model.LogoutBean
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.SettingBean
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.UserInfoBean
import com.melrodex.sneakerhead.buisness.userInfo.presenter.ISettingPresenter
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.SettingPresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.ISettingView
import com.melrodex.sneakerhead.config.inner.AppDefaultConfig
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences
import com.melrodex.sneakerhead.support.data.token.TokenStaticData
import com.melrodex.sneakerhead.ui.base.BaseActivity
import com.melrodex.sneakerhead.ui.clickListener.CommonClickListener
import com.melrodex.sneakerhead.ui.dialog.AppDialog
import org.zackratos.ultimatebar.UltimateBar
import java.util.regex.Pattern

/**
 * The activity is its own click listener for every settings row and the view the presenter calls
 * back into.
 */
class SettingActivity : BaseActivity(), View.OnClickListener,  ISettingView {

    private lateinit var mTvPhoneAfterSale:TextView
    override fun supportInfoFailure(errorMessage: String?) {
        ToastUtil.showToast(errorMessage)
    }

    override fun supportInfoSuccess(settingBean: SettingBean?) {
        // Keeps the number both on screen and in phoneAfterSale, which the hotline row dials.
        mTvPhoneAfterSale.text=settingBean?.phoneAfterSale
        phoneAfterSale=settingBean?.phoneAfterSale


    }


    private lateinit var mISettingPresenter: ISettingPresenter
    private lateinit var mTvCleanCache: TextView
    private lateinit var mTvPhoneNumber: TextView
    private lateinit var mTvIsLogin: TextView
    /**
     * Stays null until getUserInfoSuccess runs, so the password and phone screens may receive
     * null.
     */
    private var mPhoneNumber: String? = null
    /**
     * Stays empty until supportInfoSuccess arrives, so an earlier dial opens the dialer with no
     * number.
     */
    private var phoneAfterSale:String?=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initData()
        initView()
        UltimateBar(this).setColorBar(Color.parseColor("#101010"), 0,Color.parseColor("#101010"),0)
    }

    private fun initData() {
        // The presenter keeps this view for its callbacks, so it has to exist before onStart calls
        // it.
        mISettingPresenter = SettingPresenter(this)
    }

    private fun initView() {
        val mTvTitle = findViewById<TextView>(R.id.textCommonTitle)
         mTvPhoneAfterSale = findViewById<TextView>(R.id.phoneNumber)
        val mTvVersionName = findViewById<TextView>(R.id.VersionName)
        mTvTitle.text = resources.getString(R.string.setting)
        val sVersion =  resources.getString(R.string.version_f)+ PackageUtil.getVersionName(this)
        mTvVersionName.text = sVersion

        val mRlAboutUs = findViewById<RelativeLayout>(R.id.rl_about_us)
        val mRlCustomerServiceHotline = findViewById<RelativeLayout>(R.id.rl_customer_service_hotline)
        val mRlEditPassword = findViewById<RelativeLayout>(R.id.rl_edit_password)
        val mRlChangeCellPhoneNumber = findViewById<RelativeLayout>(R.id.rl_change_cell_phone_number)
        val mRlClearCache = findViewById<RelativeLayout>(R.id.rl_clear_cache)
        val mRlLogOut = findViewById<RelativeLayout>(R.id.rl_log_out)
        mTvCleanCache = findViewById(R.id.tv_clean_cache)
        mTvIsLogin = findViewById(R.id.tv_is_login)
        mTvPhoneNumber = findViewById(R.id.tv_phone_number)
        try {
            val totalCacheSize: String = DataCleanManager.getTotalCacheSize(this)
            // DataCleanManager reports an empty cache as "0K", which is shown as "0 M" to match
            // the label set after clearing.
            if (totalCacheSize == "0K") {
                mTvCleanCache.text = "0 M"
            } else {
                mTvCleanCache.text = totalCacheSize
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mRlEditPassword.setOnClickListener(this)
        mRlChangeCellPhoneNumber.setOnClickListener(this)
        mRlCustomerServiceHotline.setOnClickListener(this)
        mRlClearCache.setOnClickListener(this)
        mRlAboutUs.setOnClickListener(this)
        mRlLogOut.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
             R.id.rl_edit_password->{
                 val appSharedPreferences = AppSharedPreferences.getInstance()
                 if (appSharedPreferences.isLogin) {
                     val intent = Intent(this, RegisterActivity::class.java)
                         // RegisterActivity is reused in its forgot-password mode, chosen by this
                         // flag.
                         intent.putExtra("FORGET_PASSWORD", AppDefaultConfig.SETTING_FORGET_PASSWORD_PAGE)
                         intent.putExtra("PHON_ENUMBER", mPhoneNumber)
                     startActivity(intent)
                 } else {
                     ARouter.getInstance().build("/impl/LoginActivity").navigation()
                 }
             }

            /*    修改手机号界面跳转*/
            R.id.rl_change_cell_phone_number -> {
                val appSharedPreferences = AppSharedPreferences.getInstance()
                if (appSharedPreferences.isLogin) {
                    /*已登录跳转*/
                    val intent = Intent(this, EditPhoneActivity::class.java)
                    intent.putExtra("NEW_PHONE", mPhoneNumber)
                    startActivity(intent)
                } else {
                    /*未登录跳转到登录界面*/
                    ARouter.getInstance().build("/impl/LoginActivity").navigation()
                }


            }
            /*     联系客服跳转*/
            R.id.rl_customer_service_hotline ->{
                // ACTION_DIAL only fills in the dialer. The user still has to press call.
                val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneAfterSale"))
                dialIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(dialIntent)
            }
            /*    清理缓存dialog*/
            R.id.rl_clear_cache -> {
                AppDialog(
                    mContext,
                    mContext.getString(R.string.user_info_clear_cache),
                    object : CommonClickListener {
                        override fun onClick() {
                            // The cache is cleared on a new background thread, and the label is
                            // reset right away, without waiting for the thread to finish.
                            Thread(ClearCacheRunnable).start()
                               mTvCleanCache.text = "0 M"
                        }
                    }).show()
            }
            /*关于我们*/
            R.id.rl_about_us -> {
                ARouter.getInstance().build("/impl/AboutUsActivity").navigation()
            }
            /*    注销*/
            R.id.rl_log_out ->{
                    val appSharedPreferences = AppSharedPreferences.getInstance()
                    if (appSharedPreferences.isLogin) {
                        // On success the presenter calls logoutSuccess, and on failure logoutFail.
                        mISettingPresenter.logout()
                    } else {
                        /*未登录跳转到登录界面*/
                        ARouter.getInstance().build("/impl/LoginActivity").navigation()
                    }

            }


            else -> {
            }
        }
    }


    override fun getUserInfoSuccess(userInfoBean: UserInfoBean) {
        mPhoneNumber = userInfoBean.phone
        // Only a non-null phone is masked, so a null phone leaves the label empty.
        val phone = if (userInfoBean.phone != null) {
            phoneNoHide(userInfoBean.phone)
        } else null
        mTvPhoneNumber.text = phone
    }

    override fun getUserInfoFail(errorMessage: String) {
        ToastUtil.showToast(errorMessage)
    }

    /**
     * After logout the app returns to HomeActivity and closes the other tracked activities. The
     * tokens from the logout response are stored in both the preferences and TokenStaticData, and
     * isToken is set, so later requests carry the new tokens.
     */
    override fun logoutSuccess(logoutBean: LogoutBean) {
        startActivity(Intent(this, HomeActivity::class.java))
        AppApplication.mTencent.logout(this)
        AppManager.getInstance().finishAllActivity()
        val appSharedPreferences = AppSharedPreferences.getInstance()
        appSharedPreferences.isLogin=false
        appSharedPreferences.isToken=true
        appSharedPreferences.accessToken=logoutBean.access_token
        appSharedPreferences.csrfToken=logoutBean.csrf_token
        TokenStaticData.accessToken=logoutBean.access_token
        TokenStaticData.csrfToken=logoutBean.csrf_token
    }

    override fun logoutFail(errorMessage: String) {
        ToastUtil.showToast(errorMessage)
    }

    /**
     * This runs on every return to the screen, so the login label and phone update after logging
     * in or changing the number elsewhere.
     */
    override fun onStart() {
        super.onStart()
        val appSharedPreferences = AppSharedPreferences.getInstance()
        if (appSharedPreferences.isLogin) {
            mISettingPresenter.getUserInfo()
            mTvIsLogin.text = resources.getString(R.string.log_out)
        } else {
            mTvIsLogin.text = resources.getString(R.string.login)
        }
        mISettingPresenter.getSupportInfo()

    }

    /**
     * Masks the middle four digits of an 11-digit run. For example, "13812345678" becomes
     * "138****5678". Strings with no such run come back unchanged.
     */
    private fun phoneNoHide(phone: String?): String? {
        var newPhone = phone
        // An empty string is returned as it is, without matching.
        if (phone != "") {
            val pattern = "(\\d{3})\\d{4}(\\d{4})"
            val regex = Pattern.compile(pattern)
            val matcher = regex.matcher(phone)
            // replaceAll masks every 11-digit run in the string, not just the first.
            newPhone = matcher.replaceAll("$1****$2")
        }
        return newPhone
    }
}
