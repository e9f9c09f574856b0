/*
 * Shows a paged, pull-to-refresh list filled from the resvList of each ActivityHistoryListData the
 * presenter returns through showActivityHistory. init wires the list and requests page 1. After
 * that, a pull from the top restarts at page 1 and a pull from the bottom asks for the next page.
 * maxWatchPage is shared by the refresh listener and the result callback, which steps it back when
 * a later page comes back empty. Switching the list mode between BOTH and PULL_FROM_START is how
 * further load-more pulls are allowed or blocked.
 */
package com.melrodex.sneakerhead.buisness.line.view.impl

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.RelativeLayout

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.line.domain.ActivityHistoryListData
import com.melrodex.sneakerhead.buisness.line.presenter.impl.ActivityHistoryPresenter
import com.melrodex.sneakerhead.buisness.line.view.IActivityHistoryView
import com.melrodex.sneakerhead.buisness.line.view.impl.support.ActivityHistoryAdapter
import com.melrodex.sneakerhead.ui.base.BaseActivity

import org.xutils.view.annotation.ViewInject
import org.xutils.x
import org.zackratos.ultimatebar.UltimateBar

class ActivityHistoryActivity : BaseActivity(), IActivityHistoryView {
    @ViewInject(R.id.verticalList)
    private lateinit var mVerticalList: PullToRefreshListView
    private lateinit var mVerticalAdapter: ActivityHistoryAdapter
    private lateinit var emptyView: RelativeLayout
    /**
     * Highest page requested so far, 1-based; it is reset to 1 on pull-down and never drops below
     * 1.
     */
    private var maxWatchPage = 1
    private val pageSize = 10
    private lateinit var mPresenter: ActivityHistoryPresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        init()
        UltimateBar(this)
            .setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0)
    }

    override fun showActivityHistory(
        pageNo: Int,
        activityHistoryListData: ActivityHistoryListData
    ) {
        mVerticalList.onRefreshComplete()
        // On page 1, an empty result only restricts the list to pull-down and returns, so items
        // already shown stay and emptyView is not touched; a non-empty page 1 clears the adapter
        // first, so a refresh replaces the rows rather than duplicating them.
        if (pageNo == 1) {
            // The !! throws if the result carries a null resvList.
            if (activityHistoryListData.resvList!!.isEmpty()) {
                mVerticalList.mode = Mode.PULL_FROM_START
                return
            } else {
                mVerticalAdapter.clearData()
            }
        }
        if (!activityHistoryListData.resvList!!.isEmpty()) {
            mVerticalAdapter.addList(activityHistoryListData.resvList!!)
            mVerticalAdapter.notifyDataSetChanged()
            mVerticalList.mode = Mode.BOTH
            emptyView.visibility = View.GONE
        }
        // An empty later page means the end was reached: step back and stop loading more
        if (activityHistoryListData.resvList!!.isEmpty()) {
            // Example: a pull-up that moved maxWatchPage to 3 and got nothing back drops it to 2,
            // so the next pull-up asks for page 3 again; the >= 2 guard keeps the counter at 1 or
            // above.
            if (maxWatchPage >= 2) {
                maxWatchPage--
                mVerticalList.mode = Mode.PULL_FROM_START
            }
        }
    }

    fun init() {
        x.view().inject(this)
        mPresenter = ActivityHistoryPresenter(this, this)
        mPresenter.getActivityHistory(1, pageSize)
        mContext = this
        emptyView = findViewById(R.id.rl_mr)
        mVerticalAdapter = ActivityHistoryAdapter(this)
        mVerticalList.setAdapter(mVerticalAdapter)
        val refreshableView = mVerticalList.refreshableView
        refreshableView.dividerHeight = 0
        mVerticalList.mode = Mode.BOTH
        mVerticalList.setOnRefreshListener(object :
            OnRefreshListener<ListView> {
            override fun onRefresh(refreshView: PullToRefreshBase<ListView>) {
                // The counter is changed before the request, so with maxWatchPage at 2 a pull from
                // the bottom requests page 3, while any pull from the top requests page 1.
                if (refreshView.currentMode == Mode.PULL_FROM_START) {
                    maxWatchPage = 1
                    mPresenter.getActivityHistory(maxWatchPage, pageSize)
                } else if (refreshView.currentMode == Mode.PULL_FROM_END) {
                    maxWatchPage++
                    mPresenter.getActivityHistory(maxWatchPage, pageSize)
                }
            }
        })
    }
}
