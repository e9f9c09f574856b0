/*
 * Shows the user's browse records as a paged list with pull-to-refresh and pull-up loading. The
 * presenter is built with this activity as its view and is asked for page one in initData. It
 * answers through getListSuccess or getListFail, which close both loading indicators and read
 * mPageNumber, the page counter the two pull listeners also change. Page one replaces the
 * adapter's contents and later pages are appended. An empty or failed later page steps the counter
 * back, so the next pull-up asks for that page again.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.BrowseBean
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IBrowseLogPresenter
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.BrowseLogPresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.IBrowseLogView
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.support.BrowseListAdapter
import com.melrodex.sneakerhead.ui.base.BaseActivity

import org.zackratos.ultimatebar.UltimateBar

class BrowseLogActivity : BaseActivity(), IBrowseLogView {

    /**
     * presenter
     */
    private lateinit var mIBrowseLogPresenter: IBrowseLogPresenter

    /**
     * 列表
     */
    private lateinit var mBrowseList: RecyclerView

    /**
     * 适配器
     */
    private lateinit var mBrowseListAdapter: BrowseListAdapter

    /**
     * 刷新框架
     */
    private lateinit var refreshLayout: RefreshLayout

    /**
     * 没有更多
     */
    private lateinit var noMoreView: View

    /**
     * 每页请求条数
     */
    internal var pageSize = 10

    /**
     * 当前页
     */
    private var mPageNumber = 1

    /**
     * 缺省视图
     */
    private lateinit var mDefaultBj: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browse_log)

        //初始化数据
        initData()

        //初始化视图
        initView()

        UltimateBar(this).setColorBar(
                Color.parseColor("#101010"),
                0,
                Color.parseColor("#101010"),
                0
        )
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // 持有p层对象
        mIBrowseLogPresenter = BrowseLogPresenter(this)
        // The first request passes false as its third argument, while both pull listeners pass
        // true; what that flag changes is decided inside the presenter.
        mIBrowseLogPresenter.getBrowseList(mPageNumber, pageSize, false)
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        mDefaultBj = findViewById(R.id.rl_mr)
        noMoreView = View.inflate(mContext, R.layout.layout_refresh, null)
        //初始化标题
        val title = findViewById<TextView>(R.id.textCommonTitle)
        title.text = resources.getString(R.string.browse_record)

        refreshLayout = findViewById(R.id.refresh)
        mBrowseList = findViewById(R.id.rl_browseList)

        //线性布局
        mBrowseList.layoutManager = LinearLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
        )

        //适配器
        mBrowseListAdapter = BrowseListAdapter(this)

        //设置适配器
        mBrowseList.adapter = mBrowseListAdapter

        // 加载时禁止操作内容
        refreshLayout.setDisableContentWhenLoading(true)

        //下拉刷新
        refreshLayout.setOnRefreshListener {
            // Going back to page one makes getListSuccess take its replace branch, which clears
            // the adapter and resets the no-more-data state; load-more is switched back on for the
            // new list.
            mPageNumber = 1
            //获取数据
            mIBrowseLogPresenter.getBrowseList(mPageNumber, pageSize, true)
            refreshLayout.setEnableLoadmore(true)
        }

        //上拉加载
        refreshLayout.setOnLoadmoreListener {
            // 页号递增1
            mPageNumber++
            // 加载数据。
            mIBrowseLogPresenter.getBrowseList(mPageNumber, pageSize, true)
        }
    }

    /**
     * presenter 浏览记录列表请求成功
     */
    override fun getListSuccess(browseBean: BrowseBean) {
        val byWhat = browseBean.itemList

        //完成加载
        refreshLayout.finishLoadmore()
        // Both the refresh and the load-more indicator are finished here, so this one callback
        // serves the first load, a refresh and a load-more alike.
        refreshLayout.finishRefresh()
        // Refresh is enabled on every success and is disabled again below only when page one comes
        // back empty.
        refreshLayout.setEnableRefresh(true)

        // Page one replaces the list: the adapter is cleared and the no-more-data state reset,
        // then the shared block below adds the items, so a refresh that returns 10 items leaves
        // exactly those 10.
        if (mPageNumber == 1) {
            if (byWhat.isEmpty()) {
                refreshLayout.setEnableRefresh(false)
                mDefaultBj.visibility = View.VISIBLE
            }
            //清空数据
            mBrowseListAdapter.clearData()
            //更新适配器
            mBrowseListAdapter.notifyDataSetChanged()
            // 重置为普通状态
            refreshLayout.resetNoMoreData()
        } else {
            //非首页没有数据，即没有更多
            if (byWhat.isEmpty()) {
                //页码回退
                mPageNumber--
                refreshLayout.finishLoadmoreWithNoMoreData()
            }
        }

        // This block runs for every page. If page 3 comes back empty, the branch above first sets
        // mPageNumber back to 2 and marks no more data; only a page-one response calls
        // resetNoMoreData.
        if (byWhat.isNotEmpty()) {
            //存储所有数据
            mBrowseListAdapter.addList(byWhat)

            //更新适配器
            mBrowseListAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 浏览记录失败
     */
    override fun getListFail(errorMessage: String) {
        //提示获取数据异常
        ToastUtil.showToast(errorMessage)
        //完成加载
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefresh()
        //加载更多失败时页码回退
        if (mPageNumber > 1) {
            // Only load-more raises the number above 1, so a failed page 4 leaves mPageNumber at 3
            // and the next pull-up asks for page 4 again; page one never drops below 1.
            mPageNumber--
        }
    }
}
