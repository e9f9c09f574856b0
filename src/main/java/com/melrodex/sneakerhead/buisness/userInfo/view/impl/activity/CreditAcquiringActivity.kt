/*
 * Shows the user's credit earning records as a paged list with pull-to-refresh and load-more. init
 * builds the list and a CreditPresenter, asks for page 1 and wires the two gestures, and the
 * presenter answers through showCreditAcquiringRecords. currentPageNo is shared by the listeners
 * and that callback, so each listener sets it before requesting, and the callback uses it to tell
 * a fresh first page from an appended one.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CreditAcquiringListData
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.CreditPresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.ICreditAcquiringView
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.support.CreditAcquiringAdapter
import com.melrodex.sneakerhead.ui.base.BaseActivity

import org.zackratos.ultimatebar.UltimateBar

class CreditAcquiringActivity : BaseActivity(), ICreditAcquiringView {
    /**
     * Page last requested. Refresh sets it to 1, load-more adds one, and an empty later page steps
     * it back.
     */
    private var currentPageNo = 1
    private var pageSize = 10

    private lateinit var mCreditList: RecyclerView
    private lateinit var mAdapter: CreditAcquiringAdapter
    private lateinit var mPresenter: CreditPresenter
    private lateinit var refreshLayout: RefreshLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_credit)
        init()
        val ultimateBar = UltimateBar(this)
        ultimateBar.setColorBar(
            Color.parseColor("#101010"),
            0,
            Color.parseColor("#101010"),
            0
        )
    }

    fun init() {
        findViewById<TextView>(R.id.title).text = resources.getText(R.string.credit_acquiring_record)
        mCreditList = findViewById(R.id.creditList)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mCreditList.layoutManager = layoutManager
        mAdapter = CreditAcquiringAdapter()
        mCreditList.adapter = mAdapter
        mPresenter = CreditPresenter(this, this)
        mPresenter.getCreditAcquiringRecords(currentPageNo, pageSize, false)

        refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                currentPageNo = 1
                mPresenter.getCreditAcquiringRecords(currentPageNo, pageSize, true)
                // Load-more is turned back on because an earlier empty page may have ended it.
                refreshLayout.setEnableLoadmore(true)
            }
        })
        refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(layout: RefreshLayout) {
                // Raised before the request so the callback sees the new number. For example, it
                // goes from 1 to 2 on the first scroll to the end.
                currentPageNo ++
                mPresenter.getCreditAcquiringRecords(currentPageNo, pageSize, true)
            }
        })
    }

    override fun showCreditAcquiringRecords(mCreditAcquiringListData: CreditAcquiringListData) {
        this.refreshLayout.finishLoadmore()
        this.refreshLayout.finishRefresh()
        // Page 1 replaces the list and lifts the no-more-data state. If a later page comes back
        // empty, such as page 3 after page 2, the counter drops back to 2 so that the next
        // load-more asks for page 3 again.
        if (currentPageNo == 1){
                mAdapter.clearData()
                mAdapter.notifyDataSetChanged()
                refreshLayout.resetNoMoreData()
        } else {
            if (mCreditAcquiringListData.itemList!!.isEmpty()){
                currentPageNo --
                refreshLayout.finishLoadmoreWithNoMoreData()
            }
        }

        // A null itemList throws here. An empty one leaves the adapter unchanged.
        if (mCreditAcquiringListData.itemList!!.isNotEmpty()) {
            mAdapter.addList(mCreditAcquiringListData.itemList!!)
            mAdapter.notifyDataSetChanged()
        }

    }
}
