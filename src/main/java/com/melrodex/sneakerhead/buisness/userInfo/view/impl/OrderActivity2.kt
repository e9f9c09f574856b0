/*
 * Shows four order tabs in a ViewPager tied to a SlidingTabLayout, with each page an
 * AllOrderFragment given its index. onCreate binds the views, fills mOrderTitleBeen and opens the
 * tab named by the intent. Both page selection and onResume call init on the visible fragment, so
 * list positions must match pager positions. After a payment, a flag from PaySuccessfulActivity
 * moves the user to the third tab once.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl

import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.PaySuccessfulActivity
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderTitleBean
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.AllOrderFragment
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.support.MyOrderAdapter
import com.melrodex.sneakerhead.ui.base.BaseActivity
import org.zackratos.ultimatebar.UltimateBar

class OrderActivity2 : BaseActivity() {

    /**
     * Index into mOrderTitleBeen; the default 0 opens the first tab.
     */
    private var mOrderType: Int = 0
    private lateinit var mTabLayout: SlidingTabLayout

    private lateinit var mViewPager: ViewPager
    private lateinit var myOrderAdapter: MyOrderAdapter
    private val tabTitle = arrayOf("全部", "待支付", "待收货", "待评价")

    private val mOrderTitleBeen = ArrayList<OrderTitleBean>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)
        // ORDER_TYPE picks the starting tab, so it must be 0 to 3.
        mOrderType = intent.getIntExtra("ORDER_TYPE", 0)
        // initView must run first, because initData uses the lateinit mTabLayout and mViewPager
        // and would throw if they were unset.
        initView()
        initData()
        UltimateBar(this).setColorBar(
            Color.parseColor("#101010"),
            0,
            Color.parseColor("#101010"),
            0
        )
    }

    override fun onResume() {
        super.onResume()
        // Clearing the class-level flag before switching makes the jump to tab 2 happen only once
        // per payment return.
        if (PaySuccessfulActivity.isFromSu) {
            PaySuccessfulActivity.isFromSu = false
            mViewPager.currentItem = 2
        }
        // Runs on every resume and re-initialises the fragment of the visible tab.
        val t = mOrderTitleBeen[mViewPager.currentItem].fragment as AllOrderFragment
        t.init(this, mViewPager.currentItem)
    }

    private fun initView() {
        mTabLayout = findViewById(R.id.tl_order)
        mViewPager = findViewById(R.id.vp_order)
    }

    private fun initData() {
        // Clearing first keeps exactly four entries if initData runs again.
        mOrderTitleBeen.clear()
        mOrderTitleBeen.add(OrderTitleBean(tabTitle[0], getAllOrderFragment(0)))
        mOrderTitleBeen.add(OrderTitleBean(tabTitle[1], getAllOrderFragment(1)))
        mOrderTitleBeen.add(OrderTitleBean(tabTitle[2], getAllOrderFragment(2)))
        mOrderTitleBeen.add(OrderTitleBean(tabTitle[3], getAllOrderFragment(3)))
        mTabLayout.setTextUnselectColor(Color.GRAY)
        mTabLayout.setTextSelectColor(ContextCompat.getColor(this, R.color.white))
        mTabLayout.setIndicatorColor(ContextCompat.getColor(this, R.color.app_sp_yellow))
        mTabLayout.setIndicatorHeight(2F)
        mTabLayout.setIndicatorWidth(32F)
        mTabLayout.setTabSpaceEqual(true)
        myOrderAdapter = MyOrderAdapter(supportFragmentManager, mOrderTitleBeen)
        mViewPager.adapter = myOrderAdapter
        mTabLayout.setViewPager(mViewPager)
        // The page listener is added only after this, so onPageSelected does not fire for the
        // starting tab; onResume initialises that fragment instead.
        mViewPager.currentItem = mOrderType
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // A class-level flag set on each page change before init; its use is inside
                // AllOrderFragment.
                AllOrderFragment.isRefresh = true
                val orderTitle = mOrderTitleBeen[position]
                val fragment = orderTitle.fragment as AllOrderFragment
                fragment.init(this@OrderActivity2, position)
            }

        })
    }

    /**
     * Each tab gets a new fragment carrying its index under the "int" key; for example,
     * getAllOrderFragment(2) serves the third tab.
     */
    private fun getAllOrderFragment(int: Int): AllOrderFragment {
        val allOrderFragment = AllOrderFragment()
        val bundle = Bundle()
        bundle.putInt("int", int)
        allOrderFragment.arguments = bundle
        return allOrderFragment
    }
}
