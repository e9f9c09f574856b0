/*
 * Shows a user's photo album as a two-column grid with pull-to-refresh and paged load-more, and
 * deletes photos through the presenter. Messages delivered to mHandler carry "imgId" and
 * "position", and parseData passes them to the presenter. The presenter answers through
 * getProductAlbumListSuccess and deletePhotoSuccess, which update the adapter, the empty-state
 * layout and the refresh layout. currentPageNo is shared by the listeners and the success callback
 * to decide whether a page replaces or extends the list.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.userInfo.model.AlbumListData
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IPhotoPresenter
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.PhotoPresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.IHandleDelete
import com.melrodex.sneakerhead.buisness.userInfo.view.PhotoViewImpl
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.support.PhotoGridAdapter
import com.melrodex.sneakerhead.ui.base.BaseFragment
import com.melrodex.sneakerhead.utils.ToastUtils

import java.lang.ref.WeakReference

class PhotoFragment : BaseFragment(), PhotoViewImpl {

    private var sendMessage : IHandleDelete ?= null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host context does not implement IHandleDelete, so this fragment
        // only works inside such hosts.
        sendMessage = context as IHandleDelete
    }

    /**
     * Built at construction, before onAttach; onDestroy empties its queue so pending delete
     * messages are not handled afterwards.
     */
    private val mHandler: MyHandler = MyHandler(
        this
    )

    // Holds the fragment weakly so queued delete messages don't keep it alive
    class MyHandler(fragment: PhotoFragment) : Handler() {
        private val mActivityReference: WeakReference<PhotoFragment>
        override fun handleMessage(msg: Message) {
            val fragment: PhotoFragment? =
                mActivityReference.get()
            // If the fragment has already been collected, the message is dropped.
            fragment?.parseData(msg)
        }

        init {
            mActivityReference =
                WeakReference(fragment)
        }
    }

    /**
     * Missing bundle keys read as 0, so a message without them would ask to delete id 0 at
     * position 0.
     */
    fun parseData(msg: Message) {
        val data = msg.data
        val imgId = data.getLong("imgId")
        val position = data.getInt("position")
            mIPhotoPresenter.deletePhoto(imgId,position)
    }

    private lateinit var mIPhotoPresenter: IPhotoPresenter
    private lateinit var mListView: RecyclerView
    private lateinit var mPhotoAdapter: PhotoGridAdapter
    private var mDefaultBj: RelativeLayout? = null
    private lateinit var refreshLayout: RefreshLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(R.layout.fragment_photo, container, false)
        initData()
        initView(inflate)
        return inflate
    }

    override fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
    private fun initData() {
        mIPhotoPresenter = PhotoPresenter(this)
        // Initial load passes false, while user-triggered reloads in initView pass true.
        mIPhotoPresenter.getProductAlbumList(1, pageSize, false)

    }

    private var currentPageNo = 1
    private val pageSize = 10

    private fun initView(inflate: View) {
        mDefaultBj = inflate.findViewById(R.id.rl_mr)
        mDefaultBj!!.visibility = View.GONE
        mListView = inflate.findViewById(R.id.listView)
        mListView.layoutManager = GridLayoutManager(context, 2)
        mPhotoAdapter =
            PhotoGridAdapter(requireActivity(), mHandler)
        mListView.adapter = mPhotoAdapter
        refreshLayout = inflate.findViewById<SmartRefreshLayout>(R.id.refresh)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                // Load-more is re-enabled because an earlier empty page may have ended it with
                // finishLoadmoreWithNoMoreData.
                currentPageNo = 1
                refreshLayout.setEnableLoadmore(true)
                mIPhotoPresenter.getProductAlbumList(currentPageNo, pageSize, true)
            }

        })

        refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(layout: RefreshLayout) {
                // The page is advanced before the request; getProductAlbumListSuccess steps it
                // back if that page comes back empty.
                currentPageNo++
                mIPhotoPresenter.getProductAlbumList(currentPageNo, pageSize, true)

            }

        })
        // Load-more stays off until the grid overflows the screen.
        refreshLayout.setEnableLoadmoreWhenContentNotFull(false)
    }


    override fun getProductAlbumListSuccess(albumListData: AlbumListData) {
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefresh()
        refreshLayout.setEnableRefresh(true)
        // A first page replaces the list: the adapter is cleared here and refilled by the shared
        // block below.
        if (currentPageNo == 1) {
            if (albumListData.itemList!!.isEmpty()) {
                mDefaultBj!!.visibility = View.VISIBLE
                refreshLayout.setEnableRefresh(false)
            }
            mPhotoAdapter.clearList()
            mPhotoAdapter.notifyDataSetChanged()
            refreshLayout.resetNoMoreData()
        } else {
            if (albumListData.itemList!!.isEmpty()) {
                // For example, if page 3 is empty, the counter returns to 2, so the next load-more
                // asks for page 3 again.
                currentPageNo--
                refreshLayout.finishLoadmoreWithNoMoreData()
            }
        }
        // Runs for both branches, so non-empty pages are appended and the empty-state layout is
        // hidden.
        if (!albumListData.itemList!!.isEmpty()) {
            mPhotoAdapter.addList(albumListData.itemList!!)
            mPhotoAdapter.notifyDataSetChanged()
            mDefaultBj!!.visibility = View.GONE
        }
    }

    override fun deletePhotoSuccess(position: Int) {
        mPhotoAdapter.reomveItem(position)
        // After the last photo is removed, the fragment shows the empty-state layout and disables
        // refresh, the same as for an empty first page.
        if (mPhotoAdapter.itemCount == 0) {
            refreshLayout.setEnableRefresh(false)
            mDefaultBj!!.visibility = View.VISIBLE
        }
        ToastUtils.toastShort(context, "删除成功")
        // The safe call skips the host notification if onAttach has not set sendMessage.
        sendMessage?.sendMessage()
    }

}
