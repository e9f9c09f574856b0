/*
 * Shows the empty cart screen as a fixed two-row list. Position 0 inflates a header layout, and
 * position 1 inflates a bottom layout that holds a nested two-column grid of recommended items.
 * setData only fills mList, and binding the bottom row hands that list to the shared
 * ReCommendAdapter and refreshes it. So setData must run before the bottom row is bound.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.catalog.domain.FeaturedData
import com.melrodex.sneakerhead.buisness.catalog.domain.FeaturedItemData

/**
 * mHandler is not kept here; it is only passed on to the nested ReCommendAdapter.
 */
class EmptyShoppingCartAdapter(private val mContext: Context, mHandler: Handler?) : RecyclerView.Adapter<EmptyShoppingCartAdapter.ViewHolder>() {

    // 存储数据
    private var mList: MutableList<FeaturedItemData> = mutableListOf()
    private var mBottomView: View? = null
    private var mHeaderView: View? = null

    /**
     * The same instance is attached to the inner grid on every bind of the bottom row rather than
     * being recreated.
     */
    private var mReCommendAdapter = ReCommendAdapter(mContext, mHandler)

    fun setHeaderView(headerView: View) {
        mHeaderView = headerView
        notifyItemInserted(0)
    }

    fun setData(data: FeaturedData) {
        mList.clear()
        mList.addAll(data.itemList)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_BOTTOM -> {
                holder.mRecycleView.layoutManager = GridLayoutManager(mContext, 2)
                holder.mRecycleView.isFocusableInTouchMode = false
                holder.mRecycleView.requestFocus()
                holder.mRecycleView.adapter = mReCommendAdapter
                // The bottom row gets whatever mList holds at bind time; later setData calls reach
                // the grid only on the next bind.
                mReCommendAdapter.addList(mList)
                mReCommendAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == TYPE_HEADER) {
            val header = LayoutInflater.from(parent.context).inflate(R.layout.fragment_shopping_cart_header, parent, false)
            mHeaderView = header
            return ViewHolder(header)
        } else {
            val bottom = LayoutInflater.from(parent.context).inflate(R.layout.fragment_shopping_cart_bottom, parent, false)
            mBottomView = bottom
            return ViewHolder(bottom)
        }
    }

    override fun getItemCount(): Int {
        // The count is always two rows, whatever mList holds, so an empty recommendation list
        // still shows the header and an empty bottom grid.
        return 2
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0)
            TYPE_HEADER
        else
            TYPE_BOTTOM
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var mRecycleView: RecyclerView

        init {
            when (itemView) {
                // Holders are told apart by identity with the view that onCreateViewHolder stored
                // in mBottomView just before building the holder. A header holder therefore never
                // gets mRecycleView, and reading it there throws
                // UninitializedPropertyAccessException.
                mBottomView -> {
                    mRecycleView = itemView.findViewById(R.id.recyclerView)
                }
            }
        }
    }

    companion object {

        private const val TYPE_HEADER = 0  // 说明是带有Header的
        private const val TYPE_BOTTOM = 1  // 说明是带有Footer的
    }
}
