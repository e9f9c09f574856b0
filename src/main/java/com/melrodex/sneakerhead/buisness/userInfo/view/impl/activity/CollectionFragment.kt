/*
 * Shows the user's collection as a paged list with pull-to-refresh and pull-up loading, and lets
 * the user delete an entry by long press. The presenter is built with this fragment and asked for
 * page one in onCreateView. It answers through getCollectionSuccess or getCollectionFail, which
 * finish both indicators and use mPageNumber, shared with the two pull listeners, to choose
 * between replacing and appending. A long press opens a confirmation dialog whose confirm action
 * asks the presenter to remove the item. removeSuccess then drops that position from the adapter
 * and shows the empty view once nothing is left.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CollectionBean
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IMyCollectionPresenter
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.MyCollectionPresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.IMyCollectionView
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.support.CollectionAdapter
import com.melrodex.sneakerhead.ui.base.BaseFragment
import com.melrodex.sneakerhead.ui.clickListener.CommonClickListener
import com.melrodex.sneakerhead.ui.dialog.AppDialog

/**
 * The adapter receives this fragment as its long-click listener, so long presses arrive in
 * onClickListener with the pressed position.
 */
class CollectionFragment : BaseFragment(), IMyCollectionView, CollectionAdapter.OnLongClickListener {

    /**
     * presenter
     */
    private lateinit var mIMyCollectionPresenter: IMyCollectionPresenter

    /**
     * 收藏列表
     */
    private lateinit var mCollectionList: RecyclerView

    /**
     * Adapter
     */
    private lateinit var mCollectionAdapter: CollectionAdapter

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
     * 空视图
     */
    private lateinit var mEmptyView: RelativeLayout

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.fragment_collection, container, false)

        // 初始化
        initData()
        initView(view)

        return view
    }

    private fun initData() {
        // 持有p层对象
        mIMyCollectionPresenter = MyCollectionPresenter(this)
        // The first request passes false, while the pull listeners pass true; the flag's meaning
        // lies in the presenter.
        mIMyCollectionPresenter.getMyCollectionList(mPageNumber, pageSize, false)
    }

    private fun initView(view: View) {

        mEmptyView = view.findViewById(R.id.rl_mr)

        mCollectionList = view.findViewById(R.id.collectionList)
        //线性布局
        mCollectionList.layoutManager = LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
        )

        mCollectionAdapter = CollectionAdapter(this)
        mCollectionList.adapter = mCollectionAdapter

        refreshLayout = view.findViewById(R.id.refresh)

        //下拉刷新
        refreshLayout.setOnRefreshListener {
            // Resetting to page one makes the success callback clear the adapter and reset the
            // no-more-data state, and load-more is turned back on.
            mPageNumber = 1
            //获取数据
            mIMyCollectionPresenter.getMyCollectionList(mPageNumber, pageSize, true)
            refreshLayout.setEnableLoadmore(true)
        }

        //上拉加载
        refreshLayout.setOnLoadmoreListener {
            // 页号递增1
            mPageNumber++
            // 加载数据。
            mIMyCollectionPresenter.getMyCollectionList(mPageNumber, pageSize, true)
        }
    }

    /**
     * presenter 获取收藏列表成功
     */
    override fun getCollectionSuccess(collectionBean: CollectionBean) {
        //完成加载
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefresh()

        //集合接收
        val byWhat = collectionBean.itemList

        refreshLayout.setEnableRefresh(true)
        // On page one, a null or empty list disables pull-to-refresh and shows the empty view. The
        // adapter is cleared either way, so a refresh replaces the list instead of duplicating it.
        if (mPageNumber == 1) {
            // itemList can be null. A null list is treated the same as an empty one.
            if (byWhat.isNullOrEmpty()) {
                refreshLayout.setEnableRefresh(false)
                mEmptyView.visibility = View.VISIBLE
            }
            //清空数据
            mCollectionAdapter.clearData()
            //更新适配器
            mCollectionAdapter.notifyDataSetChanged()

            // 重置为普通状态
            refreshLayout.resetNoMoreData()
        } else {
            //非首页没有数据，即没有更多
            if (byWhat.isNullOrEmpty()) {
                //页码回退
                mPageNumber--
                refreshLayout.finishLoadmoreWithNoMoreData()
            }
        }

        // This guard runs for every page. If page 2 returns 10 items, they are appended after the
        // first 10 and the adapter holds 20. Hiding the empty view here lets a refresh that finds
        // items after an empty result bring the list back.
        if (!byWhat.isNullOrEmpty()) {
            //存储所有数据
            mCollectionAdapter.addList(byWhat)

            //更新适配器
            mCollectionAdapter.notifyDataSetChanged()

            mEmptyView.visibility = View.GONE
        }
    }

    /**
     * 获取收藏列表失败
     */
    override fun getCollectionFail(errorMessage: String) {
        //完成加载
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefresh()
        //页码回退
        if (mPageNumber > 1) {
            // A failed page 3 leaves mPageNumber at 2, so the next pull-up requests page 3 again.
            mPageNumber--
        }
        //提示
        ToastUtil.showToast(errorMessage)
    }

    /**
     * 删除成功
     */
    override fun removeSuccess(position: Int) {
        //删除收藏
        mCollectionAdapter.removeItem(position)

        // The empty view returns only when the adapter's count reaches zero after this removal.
        if (mCollectionAdapter.itemCount == 0) {
            //显示缺省界面
            mEmptyView.visibility = View.VISIBLE
        }

        ToastUtil.showToast("删除成功")
    }

    /**
     * 删除失败
     */
    override fun removeFail(errorMessage: String) {
        //提示
        ToastUtil.showToast(errorMessage)
    }

    /**
     * 长按监听
     */
    override fun onClickListener(position: Int, itemList: List<CollectionBean.ItemListBean>?) {
        //提示是否删除
        AppDialog(
                requireContext(),
                resources.getString(R.string.is_remove),
                CommonClickListener {
                    // Deletion starts only when the dialog's confirm listener fires. The position
                    // and the list passed to this callback go to the presenter, which reports back
                    // through removeSuccess or removeFail.
                    mIMyCollectionPresenter.removeItem(position, itemList)
                }
        ).show()
    }
}
