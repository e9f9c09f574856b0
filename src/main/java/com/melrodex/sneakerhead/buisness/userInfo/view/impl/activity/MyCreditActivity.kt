/*
 * Shows the user's credit data in a vertical list and reloads it on pull-to-refresh. init sets up
 * the RecyclerView with a MyCreditAdapter, creates CreditPresenter and requests the data with
 * false, then hooks the refresh layout to request it again with true. The presenter delivers
 * results through showMyCredit, which ends the refresh animation and pushes the data into the
 * adapter.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity

import android.graphics.Color
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CreditData
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.CreditPresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.IMyCreditView
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.support.MyCreditAdapter
import com.melrodex.sneakerhead.ui.base.BaseActivity

import org.zackratos.ultimatebar.UltimateBar

class MyCreditActivity: BaseActivity(), IMyCreditView{
    private lateinit var mCreditList: RecyclerView
    private lateinit var mAdapter: MyCreditAdapter
    private lateinit var mPresenter: CreditPresenter

    private lateinit var refreshLayout: RefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_credit)
        init()
        //状态栏、导航栏重新着色
        UltimateBar(this)
            .setColorBar(Color.parseColor("#101010"),0,Color.parseColor("#101010"),0)
    }

    fun init() {
        mCreditList = findViewById<RecyclerView>(R.id.creditList)
        mCreditList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter = MyCreditAdapter(this)
        mCreditList.adapter  = mAdapter

        mPresenter = CreditPresenter(this, this)
        // The first load and a pull refresh differ only by this flag.
        mPresenter.getMyCredit(false)

        refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.getMyCredit(true)
            }
        })
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh)
        // Load-more is turned off, so pull-to-refresh is the only way to reload.
        refreshLayout.setEnableLoadmore(false)
    }

    override fun showMyCredit(mCreditData: CreditData) {
        refreshLayout.finishRefresh()
        mAdapter.setData(mCreditData)
        // Only positions 0 and 1 are redrawn after setData; any other rows keep their old content
        // until they are rebound.
        mAdapter.notifyItemChanged(0)
        mAdapter.notifyItemChanged(1)
    }

}
