/*
 * Displays credit-spending records, one row per CreditSpendingData, in the
 * item_credit_spending_records layout, with points, date, title and type. clearData and addList
 * change the backing list without notifying the adapter, so the caller refreshes the RecyclerView
 * afterwards.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CreditSpendingData

class CreditSpendingAdapter : RecyclerView.Adapter<CreditSpendingAdapter.ViewHolder>() {

    private var mList: MutableList<CreditSpendingData> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_credit_spending_records, parent, false))

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each nullable field falls back to an empty string, so a record with a missing value
        // still binds.
        holder.mAmount.text = mList[position].points ?: ""
        holder.mDate.text = mList[position].date ?: ""
        // The record's title fills the orderId view, and its type fills the separate type view.
        holder.mOrderId.text = mList[position].title ?: ""
        holder.mType.text = mList[position].type ?: ""
    }

    fun clearData() {
        mList.clear()
    }

    /**
     * Appends after any existing rows; clearData must come first for a full reload.
     */
    fun addList(list: List<CreditSpendingData>) {
        mList.addAll(list)
    }


    /**
     * The four TextViews are resolved once per holder, not on every bind.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mDate: TextView = view.findViewById(R.id.date)
        val mOrderId: TextView = view.findViewById(R.id.orderId)
        val mType: TextView = view.findViewById(R.id.type)
        val mAmount: TextView = view.findViewById(R.id.amount)
    }

}
