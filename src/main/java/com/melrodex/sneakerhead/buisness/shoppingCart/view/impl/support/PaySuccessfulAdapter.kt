/*
 * Builds the payment success screen as a fixed two-row list. The header row shows the order
 * number, amount, pay type and pay time, and its button leads back to HomeActivity. The bottom row
 * hosts a two-column grid of recommended items through a shared ReCommendAdapter. Callers pass
 * order fields with setOrderData and recommendations with setData. Both only store values and
 * notify nothing, so they must be called before the rows are bound, or a refresh must follow.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.application.AppManager
import com.melrodex.sneakerhead.buisness.catalog.domain.FeaturedData
import com.melrodex.sneakerhead.buisness.catalog.domain.FeaturedItemData
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.PaySuccessfulActivity

/**
 * mHandler is not kept; it is only forwarded to ReCommendAdapter.
 */
class PaySuccessfulAdapter(private val mContext: Context, mHandler: Handler) : RecyclerView.Adapter<PaySuccessfulAdapter.ViewHolder>() {

    // 存储推荐数据
    private var mList: MutableList<FeaturedItemData> = mutableListOf()
    private var mBottomView: View? = null
    private var mHeaderView: View? = null
    private var mReCommendAdapter = ReCommendAdapter(mContext, mHandler)

    /**
     * The order fields start as empty strings, so a header bound before setOrderData shows blank
     * text.
     */
    private var orderNo: String = ""
    private var orderAmount: String = ""
    private var orderPayType: String = ""
    private var orderPayTime: String = ""

    /**
     * Replaces the list contents without notifying; the grid picks the change up only when the
     * bottom row is next bound.
     */
    fun setData(data: FeaturedData) {
        mList.clear()
        mList.addAll(data.itemList)
    }

    fun setOrderData(orderNo: String, orderAmount: String, orderPayType: String, orderPayTime: String) {
        this.orderNo = orderNo
        this.orderAmount = orderAmount
        this.orderPayType = orderPayType
        this.orderPayTime = orderPayTime
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_HEADER -> {

                holder.mOrderNo.text = orderNo
                holder.mOrderAmount.text = orderAmount
                holder.mOrderPayType.text = orderPayType
                holder.mOrderPayTime.text = orderPayTime

                // Each header bind sets a new listener, replacing the earlier one on the same
                // button.
                holder.mSeeMoreBtn.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(view: View?) {
                        // Closes the activities tracked by AppManager and clears
                        // PaySuccessfulActivity.isFromSu before HomeActivity is started from
                        // mContext.
                        AppManager.getInstance().finishAllActivity()
                        PaySuccessfulActivity.isFromSu = false
                        mContext.startActivity(Intent(mContext, HomeActivity::class.java))
                    }
                })
            }
            else -> {
                // A fresh two-column GridLayoutManager is set on every bind, and the shared nested
                // adapter is reattached and refreshed.
                holder.mRecycleView.layoutManager = GridLayoutManager(mContext, 2)
                holder.mRecycleView.isFocusableInTouchMode = false
                holder.mRecycleView.requestFocus()
                holder.mRecycleView.adapter = mReCommendAdapter
                mReCommendAdapter.addList(mList)
                mReCommendAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == TYPE_HEADER) {
            val header = LayoutInflater.from(parent.context).inflate(R.layout.fragment_pay_successful_header, parent, false)
            mHeaderView = header
            return ViewHolder(header)
        } else {
            val bottom = LayoutInflater.from(parent.context).inflate(R.layout.fragment_pay_successful_bottom, parent, false)
            mBottomView = bottom
            return ViewHolder(bottom)
        }
    }

    override fun getItemCount(): Int {
        return 2
    }

    /**
     * Position 0 maps to TYPE_HEADER and any other position to TYPE_BOTTOM; with getItemCount
     * fixed at 2, that gives exactly one of each.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0)
            TYPE_HEADER
        else
            TYPE_BOTTOM
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var mRecycleView: RecyclerView
        lateinit var mOrderNo: TextView
        lateinit var mOrderAmount: TextView
        lateinit var mOrderPayType: TextView
        lateinit var mOrderPayTime: TextView
        lateinit var mSeeMoreBtn: RelativeLayout

        init {
            // itemView is matched against mBottomView, which onCreateViewHolder assigns just
            // before it constructs the holder. Any other view is treated as the header. So bottom
            // holders leave the TextView and button fields unset, and header holders leave
            // mRecycleView unset; reading the wrong set throws
            // UninitializedPropertyAccessException.
            when (itemView) {
                mBottomView -> {
                    mRecycleView = itemView.findViewById(R.id.recyclerView)
                }
                else -> {
                    mOrderNo = itemView.findViewById(R.id.orderNo)
                    mOrderAmount = itemView.findViewById(R.id.orderAmount)
                    mOrderPayType = itemView.findViewById(R.id.orderPayType)
                    mOrderPayTime = itemView.findViewById(R.id.orderPayTime)
                    mSeeMoreBtn = itemView.findViewById(R.id.seeMoreBtn)
                }
            }
        }
    }

    companion object {

        private const val TYPE_HEADER = 0  // 说明是带有Header的
        private const val TYPE_BOTTOM = 1  // 说明是带有Footer的
    }
}
