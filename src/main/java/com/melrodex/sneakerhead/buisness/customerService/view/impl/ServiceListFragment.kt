/*
 * Shows a paged, pull-to-refresh list of service records. init sets up the RecyclerView and its
 * ServiceListAdapter, creates a RequestListPresenter with this fragment as its view, and asks for
 * the first page straight away. The refresh and load-more listeners change currentPageNo and then
 * request that page. The presenter answers through showRequestList, which stops the loading
 * indicators and either replaces or appends rows based on the same currentPageNo.
 */
package com.melrodex.sneakerhead.buisness.customerService.view.impl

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
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.customerService.domain.ServiceData
import com.melrodex.sneakerhead.buisness.customerService.presenter.impl.RequestListPresenter
import com.melrodex.sneakerhead.buisness.customerService.view.IServiceListView
import com.melrodex.sneakerhead.buisness.customerService.view.impl.support.ServiceListAdapter
import com.melrodex.sneakerhead.ui.base.BaseFragment

class ServiceListFragment : BaseFragment(), IServiceListView {

    private lateinit var emptyView: RelativeLayout
    private lateinit var refreshLayout: RefreshLayout
    private lateinit var mServiceList: RecyclerView
    private lateinit var mPresenter: RequestListPresenter
    private lateinit var mServiceListAdapter: ServiceListAdapter
    /**
     * Page number of the latest request. showRequestList reads it to choose between replacing and
     * appending, so it must be set before each request is sent.
     */
    private var currentPageNo = 1
    private var pageSize = 10

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_service_list, container, false)
        init(view)
        return view
    }

    fun init(view: View) {
        emptyView = view.findViewById(R.id.rl_mr)
        mServiceList = view.findViewById(R.id.serviceList)
        mServiceList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mServiceListAdapter = ServiceListAdapter(
            requireContext()
        )
        mServiceList.adapter = mServiceListAdapter
        mPresenter = RequestListPresenter(
            (requireActivity() as Context),
            this
        )
        // Requests page 1 directly. currentPageNo already starts at 1, so the reply is handled as
        // a fresh list.
        mPresenter.getRequestList(pageSize, 1, false)
        refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refresh)
        refreshLayout.setOnRefreshListener {
            currentPageNo = 1
            mPresenter.getRequestList(pageSize, currentPageNo, true)
        }
        refreshLayout.setOnLoadmoreListener {
            // Incremented before the request. If that page comes back empty, showRequestList steps
            // it back: from page 2, load-more asks for 3, and an empty reply returns it to 2.
            currentPageNo++
            mPresenter.getRequestList(pageSize, currentPageNo, true)
        }
        // Load-more stays off while the rows do not fill the screen.
        refreshLayout.setEnableLoadmoreWhenContentNotFull(false)
    }

    override fun showRequestList(serviceData: ServiceData) {
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefresh()
        refreshLayout.setEnableRefresh(true)
        // On page 1 the adapter is cleared before the new rows are added, so a refresh replaces
        // the list instead of duplicating it.
        if (currentPageNo == 1) {
            if (serviceData.msgList!!.isEmpty()) {
                emptyView.visibility = View.VISIBLE
                // An empty first page shows the empty view and turns off pull-to-refresh. The next
                // reply turns refresh back on at the top of this method.
                refreshLayout.setEnableRefresh(false)
            }
            mServiceListAdapter.clearData()
            mServiceListAdapter.notifyDataSetChanged()
            // Clears any earlier no-more-data state so that load-more works again after a refresh.
            refreshLayout.resetNoMoreData()
        } else {
            if (serviceData.msgList!!.isEmpty()) {
                currentPageNo--
                refreshLayout.finishLoadmoreWithNoMoreData()
            }
        }
        // Rows from any page are appended here, after the clearing step above when the page is 1.
        if (serviceData.msgList!!.isNotEmpty()) {
            mServiceListAdapter.addList(serviceData.msgList!!)
            mServiceListAdapter.notifyDataSetChanged()
        }
    }
}
