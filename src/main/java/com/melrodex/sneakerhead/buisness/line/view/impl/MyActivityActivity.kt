/*
 * Lists entries in a RecyclerView inside a SmartRefreshLayout, loading pages through
 * MyActivityPresenter and receiving them in showMyActivity. MyActivityAdapter reaches this
 * activity through mHandler messages whose bundle carries two ids under "long" and "long2".
 * parseData stores those ids and asks the presenter for history by resvId. sendActivityData opens
 * ActivityProdActivity with a serialized ActivityDescListData plus the stored ids under the same
 * keys. currentPageNo is shared by the refresh listeners and showMyActivity, which rolls it back
 * when a later page is empty.
 */
package com.melrodex.sneakerhead.buisness.line.view.impl

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.line.domain.ActivityDescListData
import com.melrodex.sneakerhead.buisness.line.domain.MyActivityListData
import com.melrodex.sneakerhead.buisness.line.presenter.impl.MyActivityPresenter
import com.melrodex.sneakerhead.buisness.line.view.IMyActivityView
import com.melrodex.sneakerhead.buisness.line.view.impl.support.MyActivityAdapter
import com.melrodex.sneakerhead.ui.base.BaseActivity

import java.lang.ref.WeakReference

import org.zackratos.ultimatebar.UltimateBar

class MyActivityActivity : BaseActivity(), IMyActivityView {
    private lateinit var mEmptyView: RelativeLayout
    private lateinit var mActivityList: RecyclerView
    private lateinit var mMyActivityAdapter: MyActivityAdapter
    private lateinit var refreshLayout: RefreshLayout
    /**
     * 1-based page of the latest load request: raised by load-more, reset by pull-down and rolled
     * back when a later page is empty.
     */
    private var currentPageNo: Int = 1
    private var prodId: Long = 0
    private var resvId: Long = 0
    private lateinit var mPresenter: MyActivityPresenter
    /**
     * Built from the activity itself at construction, so it already exists when init hands it to
     * the adapter.
     */
    private val mHandler: MyHandler = MyHandler(this)

    fun parseData(msg: Message) {
        val data = msg.data
        resvId = data.getLong("long2")
        prodId = data.getLong("long")
        mPresenter.getActivityHistory(resvId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_activity)
        init()
        UltimateBar(this)
            .setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0)
    }

    override fun onDestroy() {
        // Drops every queued message so parseData cannot run for this activity after it is
        // destroyed, even before the weak reference is cleared.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun sendActivityData(activityDescListData: ActivityDescListData) {
        val intent = Intent(
            this,
            ActivityProdActivity::class.java
        )
        val bundle = Bundle()
        bundle.putSerializable("object", activityDescListData)
        intent.putExtras(bundle)
        // These are the ids last stored by parseData, passed on under the same keys they arrived
        // with.
        intent.putExtra("long", prodId)
        intent.putExtra("long2", resvId)
        startActivity(intent)
    }

    override fun showMyActivity(myActivityListData: MyActivityListData) {
        // Both indicators are stopped whichever gesture started the load, and refresh is
        // re-enabled here because an empty first page switches it off below.
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefresh()
        refreshLayout.setEnableRefresh(true)
        // On page 1 the adapter is always cleared and the no-more-data state reset, so a pull-down
        // after reaching the end makes load-more work again; an empty first page also shows
        // mEmptyView and disables pull-down.
        if (currentPageNo == 1) {
            if (myActivityListData.resvList!!.isEmpty()) {
                mEmptyView.visibility = View.VISIBLE
                refreshLayout.setEnableRefresh(false)
            }
            mMyActivityAdapter.clearData()
            mMyActivityAdapter.notifyDataSetChanged()
            refreshLayout.resetNoMoreData()
        } else {
            // An empty later page means the end was reached
            if (myActivityListData.resvList!!.isEmpty()) {
                // Example: load-more moves from page 2 to 3; if page 3 is empty, currentPageNo
                // returns to 2, so a later load-more asks for page 3 again.
                currentPageNo--
                refreshLayout.finishLoadmoreWithNoMoreData()
            }
        }
        // Non-empty pages are appended after the page-1 clear, so page 1 replaces the list and
        // later pages extend it.
        if (!myActivityListData.resvList!!.isEmpty()) {
            mMyActivityAdapter.addList(myActivityListData.resvList!!)
            mMyActivityAdapter.notifyDataSetChanged()
        }
    }

    fun init() {
        mEmptyView = findViewById(R.id.rl_mr)
        mActivityList = findViewById(R.id.activityList)
        mActivityList.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL, false
        )
        mMyActivityAdapter = MyActivityAdapter(this, mHandler)
        mActivityList.adapter = mMyActivityAdapter
        mPresenter = MyActivityPresenter(this, this)
        // The first load passes false, while both gestures below pass true.
        mPresenter.getMyActivity(1, false)
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                currentPageNo = 1
                mPresenter.getMyActivity(currentPageNo, true)
            }
        })
        refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                currentPageNo++
                mPresenter.getMyActivity(currentPageNo, true)
            }
        })
        // Load-more does not trigger while the list is shorter than the visible area.
        refreshLayout.setEnableLoadmoreWhenContentNotFull(false)
    }

    // Holds the activity weakly so pending messages do not leak it
    class MyHandler(activity: MyActivityActivity) : Handler() {
        private var mActivityReference: WeakReference<MyActivityActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            val activity = mActivityReference.get()
            // If the activity has already been collected, get() returns null and the message is
            // ignored.
            activity?.parseData(msg)
        }
    }
}
