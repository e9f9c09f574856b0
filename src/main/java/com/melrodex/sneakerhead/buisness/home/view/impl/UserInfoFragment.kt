/*
 * Shows the signed-in user's profile summary (nickname, avatar, points, coupon and share counters,
 * and badges on the order-status icons) and routes taps on its entries to other screens.
 * onCreateView builds the badges, then initView finds the views and wires the click handlers. Most
 * handlers read the login flag from AppSharedPreferences at tap time and send a logged-out user to
 * the login route through ARouter. onStart builds a presenter and, when logged in, asks it for
 * user info, which comes back through getUserInfoSuccess or getUserInfoFail; otherwise it resets
 * the screen to logged-out defaults.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.home.presenter.IUserInfoPresenter
import com.melrodex.sneakerhead.buisness.home.presenter.impl.UserInfoPresenter
import com.melrodex.sneakerhead.buisness.information.view.BadgeView
import com.melrodex.sneakerhead.buisness.information.view.impl.WebViewActivity
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.UserInfoBean
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.UserInfoBean2
import com.melrodex.sneakerhead.buisness.userInfo.view.IUserInfoView
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.OrderActivity2
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.UserHomeActivity
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.AddressManagementActivity
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.AllOrderFragment
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.CardCouponActivity
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.MyCreditActivity
import com.melrodex.sneakerhead.config.inner.AppDefaultConfig
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences
import com.melrodex.sneakerhead.ui.base.BaseFragment

class UserInfoFragment : BaseFragment(),IUserInfoView{

    /**
     * Set from the profile in getUserInfoSuccess and cleared in onStart when logged out; the head
     * and order-share taps pass it to UserHomeActivity as the "NAME" extra, so it stays empty
     * until a profile has loaded.
     */
    private var mNickName:String =""

    /**
     * Avatar URL kept from the last successful load and passed to UserHomeActivity as "HEAD_URL";
     * like mNickName it is reset to empty when onStart finds the user logged out.
     */
    private var mImgUrl:String=""

    private lateinit var mTvCredit: TextView
    private lateinit var mTvCoupons: TextView
    private lateinit var mTvShare: TextView

    /**
     * getDot attaches these badges to the order icons only when a profile arrives, while onStart's
     * logged-out branch writes "0" into the first three.
     */
    private lateinit var mWaitPayBadgeView: BadgeView
    private lateinit var mWaitReceiveBadgeView: BadgeView
    private lateinit var mWaitEvaluationBadgeView: BadgeView
    private lateinit var mServiceBadgeView: BadgeView

    private lateinit var btnService:RelativeLayout
    private lateinit var btnOrderShare:RelativeLayout
    private lateinit var btnWaitPay:RelativeLayout
    private lateinit var btnWaitReceive:RelativeLayout
    private lateinit var btnWaitEvaluation:RelativeLayout
    private lateinit var btnAll:RelativeLayout

    private lateinit var mTvName:TextView
    private lateinit var mIvWaitPay:ImageView
    private lateinit var mIvWaitReceive:ImageView
    private lateinit var mIvWaitEvaluation:ImageView
    /**
     * Assigned in onStart, not in onCreateView, so it is uninitialized before the first onStart
     * and is replaced by a fresh instance bound to this view on every later onStart.
     */
    private lateinit var mUserInfoPresenter:IUserInfoPresenter

    /**
     * Avatar button: tapping opens the user's home screen, and getUserInfoSuccess replaces its
     * image with the downloaded avatar.
     */
    lateinit var mBtnHead:ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_user_info, container, false)
        // The badges are created before initView so they already exist when onStart or
        // getUserInfoSuccess touch them, both of which run after onCreateView.
        mWaitPayBadgeView =
            BadgeView(context)
        mWaitReceiveBadgeView =
            BadgeView(context)
        mWaitEvaluationBadgeView =
            BadgeView(context)
        mServiceBadgeView =
            BadgeView(context)
        initView(view)

        return view
    }

    private fun initView(view: View) {

        mTvName = view.findViewById(R.id.tv_name)
        mTvShare = view.findViewById(R.id.tv_share)
        mTvCredit = view.findViewById(R.id.tv_integral)
        mTvCoupons = view.findViewById(R.id.tv_coupons)
        // Counters start at "0" and keep that value until the presenter reports real numbers or
        // onStart resets them again.
        mTvCredit.setText("0")
        mTvCoupons.setText("0")
        mTvShare.setText("0")
        //待支付、待收货、待验货
        mIvWaitPay = view.findViewById(R.id.ivWaitPay)
        mIvWaitReceive = view.findViewById(R.id.ivWaitReceive)
        mIvWaitEvaluation = view.findViewById(R.id.ivWaitEvaluation)


        view.findViewById<RelativeLayout>(R.id.myCredit).setOnClickListener{
            // The login flag is read at tap time, not cached, so a login finished on another
            // screen takes effect without rebuilding this view.
            var mIsLogin=AppSharedPreferences.getInstance().getIsLogin()
            if(mIsLogin){
                startActivity(Intent(context,MyCreditActivity::class.java))
            }else{
                ARouter.getInstance().build("/impl/LoginActivity").navigation()
            }
        }
        //头部
        mBtnHead=view.findViewById(R.id.btnHead)
        mBtnHead.setOnClickListener{
            var mIsLogin=AppSharedPreferences.getInstance().getIsLogin()
            if(mIsLogin){
                val myShoeWarehouseIntent=Intent(activity, UserHomeActivity::class.java)
                // The head and order-share taps open the same activity with the same name and
                // avatar extras and differ only in the "int" extra: 0 here, 1 for order share.
                myShoeWarehouseIntent.putExtra("int",0)
                myShoeWarehouseIntent.putExtra("HEAD_URL",mImgUrl)
                myShoeWarehouseIntent.putExtra("NAME",mNickName)
                startActivity(myShoeWarehouseIntent)

            }else{
                ARouter.getInstance().build("/impl/LoginActivity").navigation()
            }

        }
        //客服
        btnService=view.findViewById(R.id.btnCustomerService)
        btnService.setOnClickListener{
            var mIsLogin=AppSharedPreferences.getInstance().getIsLogin()
            if(mIsLogin){
                ARouter.getInstance().build("/impl/ServiceActivity").navigation()
            }else{
                ARouter.getInstance().build("/impl/LoginActivity").navigation()
            }
        }
        //订单分享
        btnOrderShare=view.findViewById(R.id.btnOrderShare)
        btnOrderShare.setOnClickListener{
            var mIsLogin=AppSharedPreferences.getInstance().getIsLogin()
            if(mIsLogin){

                val myShoeWarehouseIntent=Intent(activity, UserHomeActivity::class.java)
                myShoeWarehouseIntent.putExtra("int",1)
                myShoeWarehouseIntent.putExtra("HEAD_URL",mImgUrl)
                myShoeWarehouseIntent.putExtra("NAME",mNickName)
                startActivity(myShoeWarehouseIntent)
            }else{
                ARouter.getInstance().build("/impl/LoginActivity").navigation()
            }
        }
        //待付款
        btnWaitPay=view.findViewById(R.id.btnWaitPay)
        btnWaitPay.setOnClickListener {
            // The static refresh flag is set before the login check, so it is raised even when the
            // tap ends at the login screen.
            AllOrderFragment.isRefresh = true
            var mIsLogin=AppSharedPreferences.getInstance().getIsLogin()
            if(mIsLogin){
                val intent=Intent(activity, OrderActivity2::class.java)
                // The four order buttons share one handler shape and differ only in the ORDER_TYPE
                // constant handed to OrderActivity2.
                intent.putExtra("ORDER_TYPE",AppDefaultConfig.ORDER_TYPE_WAIT_PAY)
                startActivity(intent)
            }else{
                ARouter.getInstance().build("/impl/LoginActivity").navigation()
            }
        }
        //待收货
        btnWaitReceive=view.findViewById(R.id.btnWaitReceive)
        btnWaitReceive.setOnClickListener{
            AllOrderFragment.isRefresh = true
            var mIsLogin=AppSharedPreferences.getInstance().getIsLogin()
            if(mIsLogin){
                val intent=Intent(activity, OrderActivity2::class.java)
                intent.putExtra("ORDER_TYPE",AppDefaultConfig.ORDER_TYPE_WAIT_RECEIVE)
                startActivity(intent)
            }else{
                ARouter.getInstance().build("/impl/LoginActivity").navigation()
            }
        }
        //待验货
        btnWaitEvaluation=view.findViewById(R.id.btnWaitEvaluation)
        btnWaitEvaluation.setOnClickListener{
            AllOrderFragment.isRefresh = true
            var mIsLogin=AppSharedPreferences.getInstance().getIsLogin()
            if(mIsLogin){
                val intent=Intent(activity, OrderActivity2::class.java)
                intent.putExtra("ORDER_TYPE",AppDefaultConfig.ORDER_TYPE_WAIT_EVALUATE)
                startActivity(intent)
            }else{
                ARouter.getInstance().build("/impl/LoginActivity").navigation()
            }
        }
        //全部订单
        btnAll=view.findViewById(R.id.btnAll)
        btnAll.setOnClickListener{
            AllOrderFragment.isRefresh = true
            var mIsLogin=AppSharedPreferences.getInstance().getIsLogin()
            if(mIsLogin){
                val intent=Intent(activity, OrderActivity2::class.java)
                intent.putExtra("ORDER_TYPE",AppDefaultConfig.ORDER_TYPE_ALL)
                startActivity(intent)
            }else{
                ARouter.getInstance().build("/impl/LoginActivity").navigation()
            }
        }
        //卡券
        view.findViewById<View>(R.id.rl_my_card_coupons).setOnClickListener{
            var mIsLogin=AppSharedPreferences.getInstance().getIsLogin()
            if(mIsLogin){
                val intent=Intent(activity,CardCouponActivity::class.java)
                intent.putExtra("CARD_COUPON",1)
                startActivity(intent)
            }else{
                ARouter.getInstance().build("/impl/LoginActivity").navigation()
            }
        }
        //收货地址
        view.findViewById<View>(R.id.rl_wrap_layout).setOnClickListener{
            var mIsLogin=AppSharedPreferences.getInstance().getIsLogin()
            if(mIsLogin){
                val intent=Intent(activity,AddressManagementActivity::class.java)
                intent.putExtra("SELECT_ADDRESS",0)
                startActivity(intent)
            }else{
                ARouter.getInstance().build("/impl/LoginActivity").navigation()
            }
        }
        //设置
        view.findViewById<View>(R.id.btnSetting).setOnClickListener{
            // Settings is reachable without the login check that guards the other entries.
            ARouter.getInstance().build("/impl/SettingActivity").navigation()
        }
        //我的收藏
        view.findViewById<View>(R.id.rl_my_collection).setOnClickListener{
            var mIsLogin=AppSharedPreferences.getInstance().getIsLogin()
            if(mIsLogin){
                ARouter.getInstance().build("/impl/MyCollectionActivity").navigation()
            }else{
                ARouter.getInstance().build("/impl/LoginActivity").navigation()
            }
        }
        //最近浏览
        view.findViewById<View>(R.id.rl_browse_log).setOnClickListener{
            var mIsLogin=AppSharedPreferences.getInstance().getIsLogin()
            if(mIsLogin){
                ARouter.getInstance().build("/impl/BrowseLogActivity").navigation()
            }else{
                ARouter.getInstance().build("/impl/LoginActivity").navigation()
            }
        }
        //头部实名认证
        view.findViewById<View>(R.id.rl_identityVerification).setOnClickListener{
            var mIsLogin=AppSharedPreferences.getInstance().getIsLogin()
            if(mIsLogin){
                ARouter.getInstance().build("/impl/IdentityVerificationActivity").navigation()
            }else{
                ARouter.getInstance().build("/impl/LoginActivity").navigation()
            }
        }
        //头部我的预约
        view.findViewById<View>(R.id.rl_reservation).setOnClickListener{
            var mIsLogin=AppSharedPreferences.getInstance().getIsLogin()
            if(mIsLogin){
                ARouter.getInstance().build("/impl/MyActivityActivity").navigation()
            }else{
                ARouter.getInstance().build("/impl/LoginActivity").navigation()
            }
        }
        //头部购鞋助手
        view.findViewById<View>(R.id.rl_head_assistant).setOnClickListener{
            // The shoe-buying assistant opens WebViewActivity with no extras and no login check.
            val intent=Intent(activity, WebViewActivity::class.java)
            startActivity(intent)
        }

        // Shows the "log in" prompt on first build; onStart repeats the same setup when logged
        // out, so on first display the label and listener are set twice.
        var mIsLogin=AppSharedPreferences.getInstance().getIsLogin()
        if(!mIsLogin) {
            mTvName.setText(requireActivity().resources.getString(R.string.login_quickly))
            mTvName.setOnClickListener {
                ARouter.getInstance().build("/impl/LoginActivity").navigation()
            }
        }

    }

    override fun getUserInfoSuccess(userInfoBean: UserInfoBean,userInfoBean2: UserInfoBean2) {

        // Caches the name and avatar URL for the head and order-share taps before updating the
        // label.
        mImgUrl=userInfoBean.headImgUrl
        mNickName= userInfoBean.nickName
        mTvName.setText(mNickName)


        val points=userInfoBean2.points
        val prodCommentCnt =userInfoBean2.prodCommentCnt
        val offerCnt =userInfoBean2.offerCnt
        val submittedCnt=userInfoBean2.submittedCnt
        val completedCnt =userInfoBean2.completedCnt
        val shippedCnt=userInfoBean2.shippedCnt

        // The counts must be non-null, since each !! throws on null before the badge is drawn; a
        // value such as submittedCnt = 3 becomes the badge text "3". Each call reattaches the
        // badge to its icon through getDot.
        getDot(mWaitPayBadgeView, mIvWaitPay, "" + submittedCnt!!.toString())
        getDot(mWaitReceiveBadgeView, mIvWaitReceive, "" + shippedCnt!!.toString())
        getDot(mWaitEvaluationBadgeView, mIvWaitEvaluation, "" + completedCnt!!.toString())

        // The share counter shows prodCommentCnt, the credit counter shows points and the coupon
        // counter shows offerCnt, each with the same non-null requirement.
        mTvShare?.setText(prodCommentCnt!!.toString())
        mTvCredit?.setText(points!!.toString())
        mTvCoupons?.setText(offerCnt!!.toString())

        // Loads the avatar with a placeholder image and, through a SimpleTarget, sets the finished
        // drawable on the head button. requireActivity throws if the fragment is no longer
        // attached when the result arrives.
        Glide.with(requireActivity())
            .load(userInfoBean.getHeadImgUrl())
            .placeholder(R.drawable.icon_user_init)
            .into(object : SimpleTarget<GlideDrawable>(){
                override fun onResourceReady(
                    resource: GlideDrawable,
                    glideAnimation: GlideAnimation<in GlideDrawable>
                ) {
                    mBtnHead?.setImageDrawable(resource)
                }
            });

    }

    /**
     * A failed load only shows the presenter's message as a toast; the name, counters and badges
     * keep whatever they showed before.
     */
    override fun getUserInfoFail(errorMessage: String) {

            ToastUtil.showToast(errorMessage)

    }


    override fun onStart() {
        super.onStart()
        // A new presenter bound to this view is created on every start, so each return to the
        // fragment triggers a fresh profile request while logged in.
        mUserInfoPresenter = UserInfoPresenter(this)
        if(AppSharedPreferences.getInstance().getIsLogin()){
            mUserInfoPresenter.getUserInfo()
            // An empty listener replaces the login listener set in initView or in a previous
            // logged-out onStart, so tapping the name does nothing once logged in.
            mTvName.setOnClickListener {

            }
        }else{
            // Clearing the cached name and URL keeps a previous user's data from being shown or
            // forwarded after logout.
            mNickName=""
            mImgUrl=""
            mTvName.setText(requireActivity().resources.getString(R.string.login_quickly))
            mTvName.setOnClickListener {
                ARouter.getInstance().build("/impl/LoginActivity").navigation()
            }
            mTvCredit.setText("0")
            mTvCoupons.setText("0")
            mTvShare.setText("0")
            // Badges are reset by writing "0" as their text; the avatar falls back to the same
            // default image used as the Glide placeholder.
            mWaitPayBadgeView.setText("0")
            mWaitReceiveBadgeView.setText("0")
            mWaitEvaluationBadgeView.setText("0")
            mBtnHead.setImageResource(R.drawable.icon_user_init)
        }
    }

    /**
     * Attaches the badge to the given order icon, gives it a red background with the value 12
     * passed as the first argument, sets its gravity and writes the count text; it is called once
     * per badge on every successful load.
     */
    private fun getDot(badgeView: BadgeView, layout: ImageView, number: String) {
        badgeView.setTargetView(layout)
        badgeView.setBackground(12, Color.parseColor("#ff0000"))
        badgeView.setBadgeGravity(8388661)
        badgeView.setText(number)
    }

}
