/*
 * Lists after-sales service records in a RecyclerView, one inflated card per record. Each bind
 * gives the card's nested ListView a fresh ServiceListItemAdapter built from that record's time,
 * id, type and status. The same bind sets the type label, then the suggestion, state text, state
 * color and icon from the processStatus code. Records are kept in one list that only addList
 * appends to and clearData empties.
 */
package com.melrodex.sneakerhead.buisness.customerService.view.impl.support

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.customerService.domain.ServiceListData

class ServiceListAdapter(private val mContext: Context) :
    RecyclerView.Adapter<ServiceListAdapter.ViewHolder>() {

    /**
     * Backing store for getItemCount, onBindViewHolder and getItem, all of which index it
     * directly.
     */
    private val mList: MutableList<ServiceListData> = ArrayList()

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val createTime = mList[position].createTime
        val serviceId = mList[position].serviceId
        val returnType = mList[position].type
        val processStatus = mList[position].processStatus

        // A new item adapter is made on every bind, so a recycled holder never keeps the previous
        // record's products. It is attached before addList fills it.
        val mListItemAdapter =
            ServiceListItemAdapter(mContext, createTime, serviceId, returnType, processStatus)
        holder.prodList.adapter = mListItemAdapter
        mListItemAdapter.addList(mList[position].itemList)

        holder.serviceId.text = mList[position].serviceId.toString()

        // type 1 is a return, anything else a refund
        when (mList[position].type) {
            1 -> holder.type.text = "退货"
            else -> holder.type.text = "退款"
        }

        // A status outside 10, 20, 30, 40, 50 and 60 matches no branch. The recycled holder then
        // keeps the suggestion, state, color and icon of the record it last showed.
        when (mList[position].processStatus) {
            // waiting for review
            10 -> {
                holder.suggestion.text = "稍后客服人员将会与你电话确认"
                holder.state.text = "待审核"
                // Every branch sets text, color and icon, because the holder may still carry
                // values from an earlier record.
                holder.state.setTextColor(Color.parseColor("#ffffff"))
                // Resource 0 removes any pass or reject label left by an earlier bind.
                holder.icon.setBackgroundResource(0)
            }
            // approved
            20, 40 -> {
                holder.suggestion.text = "退款稍后将返还到您的账号"
                holder.state.text = "已通过"
                // Restores the layout's own color, which may have been overwritten with orange by
                // the rejected branch.
                holder.state.setTextColor(holder.defaultStateColors)
                holder.icon.setBackgroundResource(R.drawable.label_pass_12px_yellow)
            }
            // rejected
            30, 50 -> {
                holder.suggestion.text = "前往售后申请详情中查看原因"
                holder.state.text = "未通过"
                holder.state.setTextColor(Color.parseColor("#ffa401"))
                holder.icon.setBackgroundResource(R.drawable.label_reject_12px)
            }
            // refund finished
            60 -> {
                holder.suggestion.text = "可以在详情中查看"
                holder.state.text = "退款完成"
                holder.state.setTextColor(holder.defaultStateColors)
                holder.icon.setBackgroundResource(0)
            }
        }
    }

    /**
     * Ids equal positions, so an id moves to another record when the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_group_customer_service_record, parent, false)
        return ViewHolder(view)
    }

    /**
     * Returns the record untyped and throws IndexOutOfBoundsException for a position outside the
     * list.
     */
    fun getItem(position: Int): Any {
        return mList[position]
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var serviceId: TextView = itemView.findViewById(R.id.serviceNum)
        var state: TextView = itemView.findViewById(R.id.state)
        /**
         * Read once at creation, before any bind changes the color, so it keeps the layout's
         * original colors.
         */
        val defaultStateColors = state.textColors
        var type: TextView = itemView.findViewById(R.id.type)
        var icon: ImageView = itemView.findViewById(R.id.stateIcon)
        var suggestion: TextView = itemView.findViewById(R.id.stateDesc)
        val prodList: ListView = itemView.findViewById(R.id.prodList)
    }

    /**
     * Appends without removing duplicates. For a list of 3 plus 2, indices 3 and 4 are the new
     * records.
     */
    fun addList(list: List<ServiceListData>) {
        mList.addAll(list)
    }

    fun clearData() {
        mList.clear()
    }
}
