/*
 * Shows the user's orders as a paged vertical list inside a pull-to-refresh layout. init creates
 * an OrderListPresenter, requests page 1 and then wires pull-to-refresh to reset currentPageNo to
 * 1 and load-more to advance it before each request. showOrderList handles every returned
 * OrderBean. A page-1 result replaces the adapter contents, while an empty later page steps the
 * page counter back and marks the end of the data. Any non-empty result is appended to
 * OrderListAdapter.
 */
package com.melrodex.sneakerhead.buisness.customerService.view.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.customerService.presenter.impl.OrderListPresenter
import com.melrodex.sneakerhead.buisness.customerService.view.IOrderListView
import com.melrodex.sneakerhead.buisness.customerService.view.impl.support.OrderListAdapter
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderBean
import com.melrodex.sneakerhead.ui.base.BaseFragment
import org.xutils.view.annotation.ViewInject

class OrderListFragment : BaseFragment(),IOrderListView {
    @ViewInject(R.id.verticalList)
    private lateinit var refreshLayout:RefreshLayout
    /**
     * Holds the number of the page last requested. Refresh resets it, load-more increments it and
     * an empty later page decrements it. For example, if page 3 comes back empty, it returns to 2,
     * so the next load-more asks for page 3 again.
     */
    private var currentPageNo:Int =1
    private var pageSize=10
    private lateinit var mPresenter:OrderListPresenter
    private lateinit var mOrderList:RecyclerView
    private lateinit var mOrderAdapter: OrderListAdapter
    private lateinit var emptyView:RelativeLayout
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view=inflater.inflate(R.layout.fragment_order_list, container, false)
        init(view)
      return view
    }
    fun init(view:View){
        mPresenter= OrderListPresenter(requireActivity(),this)
        // Uses a literal 1 for the page, which matches currentPageNo at this point.
        mPresenter.getOrderList(5,pageSize,1,false)
        emptyView=view.findViewById(R.id.rl_mr)
        mOrderList=view.findViewById(R.id.orderList)
        mOrderList.layoutManager= LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        mOrderAdapter= OrderListAdapter(requireContext())
        mOrderList.adapter=mOrderAdapter
        refreshLayout=view.findViewById<View>(R.id.refresh) as RefreshLayout
        refreshLayout?.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                currentPageNo+=1
                mPresenter.getOrderList(5,pageSize,currentPageNo,true)
            }

        })
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                currentPageNo=1
                mPresenter.getOrderList(5,pageSize,currentPageNo,true)
            }
        })
        // Stops a first page too short to fill the screen from triggering a load-more swipe.
        refreshLayout?.setEnableLoadmoreWhenContentNotFull(false)
    }

    /**
     * Finishes both the refresh and load-more animations because the result does not say which
     * gesture started the request. Refresh is re-enabled each time, undoing the disable from an
     * empty first page.
     */
    override fun showOrderList(orderBean: OrderBean) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadmore()
        refreshLayout.setEnableRefresh(true)
        if(currentPageNo==1){
            // The !! throws if orderList is null, as do the checks below.
            if(orderBean.orderList!!.isEmpty()){
                emptyView.visibility=RelativeLayout.VISIBLE
                refreshLayout.setEnableRefresh(false)
            }
            // Clearing before the append below makes a page-1 result replace the list instead of
            // adding to it. resetNoMoreData lets load-more work again after an earlier end-of-data
            // mark.
            mOrderAdapter.clearData()
            refreshLayout.resetNoMoreData()
        }else{
            if(orderBean.orderList!!.isEmpty()){
                currentPageNo-=1
                refreshLayout.finishLoadmoreWithNoMoreData()
            }
        }
        if (!orderBean.orderList!!.isEmpty()){
            mOrderAdapter.addList(orderBean.orderList!!)
            mOrderAdapter.notifyDataSetChanged()
        }

    }


}
