/*
 * Shows a two-tab screen whose tab strip and pager are driven by the same title array. onCreate
 * must call initView before initData, since initData uses the lateinit views that initView looks
 * up. initData styles the SlidingTabLayout, gives the pager a MyCollectionAdapter built from the
 * titles, binds the strip to the pager and moves the pager when a tab is tapped.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity

import android.graphics.Color
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.support.MyCollectionAdapter
import com.melrodex.sneakerhead.ui.base.BaseActivity

import org.zackratos.ultimatebar.UltimateBar

class MyCollectionActivity: BaseActivity() {

    private val tabTitle: Array<String> = arrayOf("商品", "资讯")
    private lateinit var mTabLayout: SlidingTabLayout
    private lateinit var mViewPager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_collection)
        initView()
        initData()

        //状态栏、导航栏重新着色
        UltimateBar(this)
            .setColorBar(Color.parseColor("#101010"),0,Color.parseColor("#101010"),0)
    }

    private fun initView() {
        mTabLayout = findViewById(R.id.tl_order)
        mViewPager = findViewById(R.id.vp_order)

    }

    private fun initData() {
        mTabLayout.textUnselectColor = Color.GRAY
        mTabLayout.textSelectColor = ContextCompat.getColor(this, R.color.white)
        mTabLayout.indicatorColor = ContextCompat.getColor(this, R.color.app_sp_yellow)
        mTabLayout.indicatorHeight = 2f
        mTabLayout.indicatorWidth = 32f
        mTabLayout.isTabSpaceEqual = true
        mTabLayout.setTabWidth(70f)
        mTabLayout.setTabPadding(15f)

        // The same tabTitle array goes to both the adapter and the tab strip, so changing it
        // changes the tab count and the titles the adapter receives together.
        mViewPager.adapter = MyCollectionAdapter(supportFragmentManager, tabTitle)
        mTabLayout.setViewPager(mViewPager, tabTitle)

        mTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mViewPager.currentItem = position
            }
            // Tapping the already selected tab does nothing.
            override fun onTabReselect(position: Int) {

            }
        })
    }

}
