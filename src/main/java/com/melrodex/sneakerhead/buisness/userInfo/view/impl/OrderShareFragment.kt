/*
 * Shows a paged list of order share entries in a pull-to-refresh RecyclerView, fetching pages
 * through OrderSharePresenter and receiving results back through the OrderShareView callbacks.
 * initData runs before initView, so the first page is requested before the views are looked up.
 * Pull-to-refresh resets to page 1 and load-more advances the counter. Both callbacks read the
 * shared mPageNumber to decide whether to replace or append the list, and they step it back when a
 * page brings nothing.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderShareBean
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IOrderSharePresenter
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.OrderSharePresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.OrderShareView
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.support.OrderShareAdapter
import com.melrodex.sneakerhead.ui.base.BaseFragment

class OrderShareFragment : BaseFragment(), OrderShareView {
    private var mIOrderSharePresenter: IOrderSharePresenter? = null
    //评价列表
    private lateinit var mEvaluateList: RecyclerView
    private lateinit var mOrderShareAdapter: OrderShareAdapter
    private lateinit var refreshLayout: RefreshLayout
    /**
     * One-based page counter shared by the listeners and callbacks; it moves before each request
     * and is corrected after the response.
     */
    private var mPageNumber = 1 //页码
    private val pageSize = 10 //每页条数
    private lateinit var mDefaultBj: RelativeLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_order_share, container, false)
        initData()
        initView(view)
        return view
    }

    private fun initData() {
        mIOrderSharePresenter = OrderSharePresenter(this)
        // The initial load passes false as the third argument, while the refresh and load-more
        // requests pass true.
        mIOrderSharePresenter!!.getOrderShareList(pageSize, mPageNumber, false)
    }

    private fun initView(view: View) {
        mDefaultBj = view.findViewById(R.id.rl_mr)
        mEvaluateList = view.findViewById(R.id.evaluate_list)
        mEvaluateList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mOrderShareAdapter = OrderShareAdapter(activity!!)
        mEvaluateList.adapter = mOrderShareAdapter
        refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refresh)
        refreshLayout.setOnRefreshListener {
            mPageNumber = 1
            mIOrderSharePresenter!!.getOrderShareList(pageSize, mPageNumber, true)
            refreshLayout.setEnableLoadmore(true)
        }
        refreshLayout.setOnLoadmoreListener {
            // Advanced before the request; an empty or failed page steps it back, so page 3 coming
            // back empty returns the counter to 2 and the next load-more asks for 3 again.
            mPageNumber++
            mIOrderSharePresenter!!.getOrderShareList(pageSize, mPageNumber, true)
        }
        refreshLayout.setEnableLoadmoreWhenContentNotFull(false)
    }

    override fun getShareListSuccess(orderShareBean: OrderShareBean) {
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefresh()
        refreshLayout.setEnableRefresh(true)
        // Page 1 replaces the list: the adapter is cleared, then the new items are appended below.
        // An empty first page shows the rl_mr view and disables pulling to refresh.
        if (mPageNumber == 1) {
            if (orderShareBean.itemList!!.isEmpty()) {
                mDefaultBj.visibility = View.VISIBLE
                refreshLayout.setEnableRefresh(false)
            }
            mOrderShareAdapter.clearData()
            mOrderShareAdapter.notifyDataSetChanged()
            refreshLayout.resetNoMoreData()
        } else {
            if (orderShareBean.itemList!!.isEmpty()) {
                mPageNumber--
                refreshLayout.finishLoadmoreWithNoMoreData()
            }
        }
        // Relies on the itemList non-null assertions made in both branches above.
        if (!orderShareBean.itemList.isEmpty()) {
            mOrderShareAdapter.addList(orderShareBean.itemList)
            mOrderShareAdapter.notifyDataSetChanged()
        }
    }

    override fun getShareListFail(errorMessage: String) {
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefresh()
        // Only pages above 1 are rolled back, so the counter never drops below 1.
        if (mPageNumber > 1) {
            mPageNumber--
        }
        ToastUtil.showToast(errorMessage)
    }
}
