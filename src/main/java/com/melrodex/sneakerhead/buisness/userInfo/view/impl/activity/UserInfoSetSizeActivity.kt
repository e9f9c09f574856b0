/*
 * Lets the user pick a shoe size from a scrolling wheel of sizes 35 to 47 in half steps, and saves
 * it through the edit-user-info presenter. onCreate reads the title string and lets ARouter fill
 * in shoe, then builds the presenter and the views; initView puts the wheel on the incoming size.
 * The wheel's selection callback keeps mShoeSize current, and the finish button sends it. The
 * presenter answers through saveSuccess, which closes the screen, or saveFail, which shows a
 * toast.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IEditUserInfoPresenter
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.EditUserInfoPresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.IUserInfoSetSizeView
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.loopview.LoopView
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.loopview.OnItemSelectedListener
import com.melrodex.sneakerhead.ui.base.BaseActivity

/**
 * 设置鞋码页面
 */
class UserInfoSetSizeActivity : BaseActivity(), View.OnClickListener, IUserInfoSetSizeView {

    private lateinit var mTvBigCenter: TextView//标题
    private lateinit var mLoopView: LoopView

    // 由 ARouter 注入
    @JvmField
    var shoe: String? = null
    private var shoeSizeList: ArrayList<String> = arrayListOf()//放尺码的集合
    private var shoeSize: String? = null//标题

    private lateinit var mIEditUserInfoPresenter: IEditUserInfoPresenter

    /**
     * Value sent on save; it is set from the incoming shoe or the first entry, then replaced on
     * each wheel selection.
     */
    private var mShoeSize: String? = null //鞋码

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_userinfo_set_size)
        shoeSize = resources.getString(R.string.shoe_size)
        // Injection must come before initView, which reads shoe to set the starting wheel position
        // and the default save value.
        ARouter.getInstance().inject(this)
        initData()
        initView()
    }

    private fun initData() {
        // Built before initView so a finish click always has a presenter to call.
        mIEditUserInfoPresenter = EditUserInfoPresenter(this)
    }

    private fun initView() {
        val mLinearBack = findViewById<LinearLayout>(R.id.ll_finish)
        mTvBigCenter = findViewById(R.id.tv_big_center)
        val mTvFinish = findViewById<TextView>(R.id.tv_finish)
        mLoopView = findViewById(R.id.loopView)

        // Entries must read exactly as an Int or Double prints, such as "42" or "42.5", because
        // the matching below compares them to "$size".
        shoeSizeList.add("35")
        shoeSizeList.add("35.5")
        shoeSizeList.add("36")
        shoeSizeList.add("36.5")
        shoeSizeList.add("37")
        shoeSizeList.add("37.5")
        shoeSizeList.add("38")
        shoeSizeList.add("38.5")
        shoeSizeList.add("39")
        shoeSizeList.add("39.5")
        shoeSizeList.add("40")
        shoeSizeList.add("40.5")
        shoeSizeList.add("41")
        shoeSizeList.add("41.5")
        shoeSizeList.add("42")
        shoeSizeList.add("42.5")
        shoeSizeList.add("43")
        shoeSizeList.add("43.5")
        shoeSizeList.add("44")
        shoeSizeList.add("44.5")
        shoeSizeList.add("45")
        shoeSizeList.add("45.5")
        shoeSizeList.add("46")
        shoeSizeList.add("46.5")
        shoeSizeList.add("47")

        mLoopView.listener = (object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // The index goes straight into shoeSizeList, so the wheel's items must be this
                // same list.
                mShoeSize = shoeSizeList[index]
            }
        })
        mLoopView.setItems(shoeSizeList)
        mTvBigCenter.text = shoeSize
        mLinearBack.setOnClickListener(this)
        mTvFinish.setOnClickListener(this)

        // If the wheel is never moved, the incoming string is saved unchanged, including any "码"
        // suffix. When no size was passed, the first entry shown on the wheel is saved.
        mShoeSize = shoe
        if (!shoe.isNullOrEmpty()) {
            if (shoe!!.contains("码")) {
                // Example: "42.5码" splits into ["42.5", ""], the trailing empty piece is dropped,
                // and strArr[0] is "42.5".
                val split = shoe!!.split("码".toRegex())
                val strArr = split.dropLastWhile { it.isEmpty() }.toTypedArray()
                if (shoe!!.contains(".")) {  //如果有小数点
                    // 42.5 prints as "42.5" and matches index 15; "42码" takes the Int branch and
                    // matches "42" at index 14. A value that is not a number throws
                    // NumberFormatException, which is not caught here.
                    val size = java.lang.Double.parseDouble(strArr[0])
                    for (i in shoeSizeList.indices) {
                        if (shoeSizeList[i] == "$size") {
                            mLoopView.initPosition = (i)
                            break
                        }
                    }
                } else {
                    val size = Integer.parseInt(strArr[0])
                    for (i in shoeSizeList.indices) {
                        if (shoeSizeList[i] == "$size") {
                            mLoopView.initPosition = (i)
                            break
                        }
                    }
                }
            } else {
                if (shoe!!.contains(".")) {  //如果有小数点
                    // A value like "42.0" prints as "42.0", matches no entry, and leaves the
                    // wheel's initPosition unset.
                    val size = java.lang.Double.parseDouble(shoe)
                    for (i in shoeSizeList.indices) {
                        if (shoeSizeList[i] == "$size") {
                            mLoopView.initPosition = (i)
                            break
                        }
                    }
                } else {
                    val size = Integer.parseInt(shoe)
                    for (i in shoeSizeList.indices) {
                        if (shoeSizeList[i] == "$size") {
                            mLoopView.initPosition = (i)
                            break
                        }
                    }
                }
            }
        } else {
            //需要跳到初始化的位置
            mLoopView.initPosition = 0
            // Without this, saving with an untouched wheel would send null.
            mShoeSize = shoeSizeList[0]
        }
    }


    /**
     * 点击事件
     */
    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.ll_finish -> finish()

            // The screen stays open until the presenter reports back.
            R.id.tv_finish -> //保存鞋码
                mIEditUserInfoPresenter.saveUserInfo("shoe", mShoeSize, null)
        }
    }

    /**
     * 保存成功
     */
    override fun saveSuccess(path: String?) {
        // Closes only after the server side accepts the value.
        finish()
    }

    /**
     * 保存失败
     *
     * @param errorMessage
     */
    override fun saveFail(errorMessage: String, errorCode: Int) {
        // The screen stays open with the chosen size, so the user can press finish again.
        ToastUtil.showToast(errorMessage)
    }

}
