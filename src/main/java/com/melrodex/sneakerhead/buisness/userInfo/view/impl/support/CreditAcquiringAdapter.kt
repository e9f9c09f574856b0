/*
 * Displays earned-credit records, one row per CreditAcquiringData, showing points, title and date
 * in the item_credit_acquiring_records layout. The list is filled by clearData and addList.
 * Neither of these notifies the adapter, so the caller must refresh the RecyclerView after
 * changing the data.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CreditAcquiringData

class CreditAcquiringAdapter : RecyclerView.Adapter<CreditAcquiringAdapter.ViewHolder>() {

    private var itemList: MutableList<CreditAcquiringData> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_credit_acquiring_records, parent, false))

    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null field is shown as empty text rather than failing or leaving a recycled row's old
        // value.
        holder.mAmount.text = itemList[position].points ?: ""
        holder.mType.text = itemList[position].title ?: ""
        holder.mDate.text = itemList[position].date ?: ""
    }

    fun clearData() {
        itemList.clear()
    }

    /**
     * Appends to the current records; call clearData first to replace them.
     */
    fun addList(list: List<CreditAcquiringData>) {
        itemList.addAll(list)
    }

    /**
     * Holds the three row TextViews, found once when the holder is created.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mDate: TextView = view.findViewById(R.id.date)
        val mType: TextView = view.findViewById(R.id.type)
        val mAmount: TextView = view.findViewById(R.id.amount)
    }

}
