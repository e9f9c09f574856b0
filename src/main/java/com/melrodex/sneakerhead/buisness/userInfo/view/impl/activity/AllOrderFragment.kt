/*
 * Shows a paged, pull-to-refresh list of orders for one order type, acting as the view that
 * OrderPresenter reports results to. onCreateView reads the type from the arguments, builds the
 * presenter, then wires the list, adapter and refresh layout. Refresh and load-more gestures
 * change mPageNumber and ask the presenter for that page. getOrderInfoSuccess and getOrderInfoFail
 * end the spinners, and on an empty result or a failure they undo a page step so that the page
 * number matches what has actually been loaded.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.application.AppApplication
import com.melrodex.sneakerhead.application.AppException
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderBean
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IOrderPresenter
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.OrderPresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.IOrderView
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.support.AllOrderAdapter
import com.melrodex.sneakerhead.http.BaseURL
import com.melrodex.sneakerhead.ui.base.BaseFragment

/**
 * 订单列表
 */
class AllOrderFragment : BaseFragment(), IOrderView {
    /**
     * Becomes true once a not-logged-in error code arrives, and from then on failures skip
     * AppException handling; nothing in this class sets it back.
     */
    var isLogin = false
    private lateinit var mAllOrderAdapter: AllOrderAdapter
    private lateinit var mDefaultBj: RelativeLayout
    private lateinit var mIOrderPresenter: IOrderPresenter
    private lateinit var mOrderList: RecyclerView
    private var orderType = 0 // 订单类型

    private lateinit var refreshLayout: RefreshLayout// 智能刷新
    internal var pageSize = 10 // 一页显示的条数
    /**
     * One-based page index: load-more raises it before the request, and an empty later page or a
     * failed request lowers it again.
     */
    private var mPageNumber = 1 // 当前页

    /**
     * Replaces the presenter and requests page 1 without the refresh flag; the orderType given
     * here goes only to this request, while the field keeps the value read from the arguments.
     */
    fun init(context: Context, orderType: Int) {
        mIOrderPresenter = OrderPresenter(this)
        mPageNumber = 1
        mIOrderPresenter.getOrderInfo(orderType, pageSize, mPageNumber, context, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_standard_order, container, false)
        // initData must run before initView because the adapter is built with orderType.
        initData()
        initView(view)
        return view
    }

    private fun initData() {
        mIOrderPresenter = OrderPresenter(this)
        // 订单类型
        val bundle = requireArguments()
        // requireArguments throws IllegalStateException when the fragment has no arguments, and a
        // missing "int" key gives type 0.
        orderType = bundle.getInt("int")
    }

    private fun initView(view: View) {
        mDefaultBj = view.findViewById(R.id.rl_mr)
        mOrderList = view.findViewById(R.id.order_list)
        mOrderList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mAllOrderAdapter = AllOrderAdapter(requireContext(), activity, orderType, this)
        mOrderList.adapter = mAllOrderAdapter

        // 智能刷新
        refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refresh)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout1: RefreshLayout) {
                mPageNumber = 1
                mIOrderPresenter.getOrderInfo(orderType, pageSize, mPageNumber, context, true)
                // A refresh starts again from page 1, so load-more is switched back on in case an
                // earlier empty page turned it off.
                refreshLayout.setEnableLoadmore(true)
            }
        })
        refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout2: RefreshLayout) {
                mPageNumber++
                mIOrderPresenter.getOrderInfo(orderType, pageSize, mPageNumber, context, true)
            }
        })

        //是否在列表不满一页时候开启上拉加载功能
        refreshLayout.setEnableLoadmoreWhenContentNotFull(false)
    }

    override fun getOrderInfoSuccess(orderBean: OrderBean) {
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefresh()
        val orderList = orderBean.orderList
        refreshLayout.setEnableRefresh(true)
        // On page 1 the old rows are cleared before the new ones are added, and the no-more-data
        // state is reset; an empty first page shows the default background and turns refresh off
        // again.
        if (mPageNumber == 1) {
            if (orderList.size == 0) {
                mDefaultBj.visibility = View.VISIBLE
                refreshLayout.setEnableRefresh(false)
            }
            mAllOrderAdapter.clearData()
            mAllOrderAdapter.notifyDataSetChanged()
            refreshLayout.resetNoMoreData() //重新打开上拉加载
        } else {
            // Example: pages 1 and 2 loaded, load-more asks for page 3, which comes back empty, so
            // mPageNumber returns to 2 and load-more stays off until a page-1 refresh succeeds.
            if (orderList.size == 0) {
                --mPageNumber
                refreshLayout.finishLoadmoreWithNoMoreData()
            }
        }
        if (orderList.size != 0) {
            mAllOrderAdapter.addList(orderType, orderList)
            mAllOrderAdapter.notifyDataSetChanged()
        }
    }

    override fun getOrderInfoFail(errorMessage: String, errorCode: Int) {
        ToastUtil.showToast(errorMessage)
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefresh()
        // Page 1 is never lowered, so the index stays at least 1.
        if (mPageNumber > 1) {
            --mPageNumber
        }
        // The check comes before the flag is set, so the first not-logged-in error is still
        // handled once, and only the errors after it are silenced.
        if (!isLogin) {
            AppException.handleException(AppApplication.appContext, errorCode, errorMessage)
        }
        if (BaseURL.APP_COMMON_NO_LOGIN == errorCode) {
            isLogin = true
        }
    }

    // 列表为空时显示默认背景
    fun deleteItem() {
        // When the adapter has no rows left, this matches the empty-first-page state: the default
        // background is shown and refresh is turned off.
        if (mAllOrderAdapter.getCount() == 0) {
            mDefaultBj.visibility = View.VISIBLE
            refreshLayout.setEnableRefresh(false)
        }
    }

    companion object {
        var isRefresh = true
    }
}
