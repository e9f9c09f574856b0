/*
 * Lists orders as RecyclerView rows. Each row shows the order number and a nested ListView of that
 * order's products, backed by a new ProdItemAdapter. Tapping a product opens OrderDetailActivity
 * for that order. clearData and addList only change the backing list, so callers must notify the
 * adapter themselves.
 */
package com.melrodex.sneakerhead.buisness.customerService.view.impl.support

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderBean
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.OrderDetailActivity

class OrderListAdapter(private val mContext: Context) :
    RecyclerView.Adapter<OrderListAdapter.ViewHolder>() {

    private val mList = mutableListOf<OrderBean.OrderListBean>()

    val count: Int
        get() = mList.size

    fun clearData() {
        mList.clear()
    }

    /**
     * Returns the order as Any, so callers must cast it back to OrderListBean.
     */
    fun getItem(position: Int): Any {
        return mList[position]
    }

    override fun getItemCount() = mList.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val orderId = mList[position].orderId
        // A fresh product adapter is built on every bind, so a recycled row never shows products
        // from the order it held before.
        val itemAdapter = ProdItemAdapter(mContext, orderId)
        holder.prodList.adapter = itemAdapter
        itemAdapter.addList(mList[position].itemList)
        holder.prodList.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, _, _ ->
                val intent = Intent(mContext, OrderDetailActivity::class.java)
                // The order id is captured when the row is bound, so every product row in one
                // order opens the same detail screen.
                intent.putExtra("ORDER_ID", orderId)
                mContext.startActivity(intent)
            }
        holder.orderNum.text = mList[position].orderNumber
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_group_customer_service, parent, false
            )
        )
    }

    /**
     * Item ids equal positions, so an order's id changes whenever the list shifts.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var orderNum: TextView = itemView.findViewById(R.id.orderNum) as TextView
        var prodList: ListView = itemView.findViewById(R.id.prodList) as ListView
    }

    fun addList(list: List<OrderBean.OrderListBean>) {
        mList.addAll(list)
    }
}
