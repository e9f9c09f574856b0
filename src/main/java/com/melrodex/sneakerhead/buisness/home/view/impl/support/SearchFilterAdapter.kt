/*
 * A RecyclerView adapter for one row of filter labels that the user can switch on and off. Each
 * label in mList has a matching flag in mCheckList, and binding reads both lists by the same
 * index. A tap flips the flag, swaps the background and posts a Message to mHandler. initList and
 * resetCheckList replace the data but do not notify the adapter, so the caller must refresh the
 * view.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl.support

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melrodex.sneakerhead.R

class SearchFilterAdapter(private val mContext: Context, private val mHandler: Handler, private val filterIndex: Int) : RecyclerView.Adapter<SearchFilterAdapter.ViewHolder>() {
    private val mList = mutableListOf<String>()
    /**
     * Parallel to mList: index i is true when label i is selected. Both lists must keep the same
     * size, or binding and clicks go out of bounds.
     */
    private val mCheckList = mutableListOf<Boolean>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_search_filter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text.text = mList[holder.adapterPosition]
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Toggle the item and report filter index, position and new state to the handler
                val message = Message()
                message.what = 1
                message.arg1 = filterIndex
                // adapterPosition is read when the click happens, so the position reported is the
                // holder's current slot, not the one it had at bind time.
                message.arg2 = holder.adapterPosition
                if (!mCheckList[holder.adapterPosition]) {
                    holder.itemView.setBackgroundResource(R.drawable.bg_sp_ye_small_corner)
                    mCheckList[holder.adapterPosition] = true
                    message.obj = "click"

                } else {
                    holder.itemView.setBackgroundResource(R.drawable.bg_3030)
                    mCheckList[holder.adapterPosition] = false
                    message.obj = "unClick"
                }
                // The receiver tells this filter row from others by arg1, and the item within it
                // by arg2.
                mHandler.sendMessage(message)
            }
        })
        // Recycled views keep the previous item's background, so the background is set again on
        // every bind.
        if (mCheckList[holder.adapterPosition])
            holder.itemView.setBackgroundResource(R.drawable.bg_sp_ye_small_corner)
        else
            holder.itemView.setBackgroundResource(R.drawable.bg_3030)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text = itemView.findViewById(R.id.text) as TextView
    }

    /**
     * Clears every check and sizes the check list to the new labels; the labels are replaced.
     */
    fun resetCheckList(txtList: List<String>) {
        mCheckList.clear()
        for (i in txtList.indices) {
            mCheckList.add(false)
        }
        mList.clear()
        mList.addAll(txtList)
    }

    fun initList(txtList: List<String>) {
        // Check states are kept while the labels stay the same; new labels start unchecked.
        if (mList != txtList) {
            mCheckList.clear()
            for (i in txtList.indices) {
                mCheckList.add(false)
            }
        }
        mList.clear()
        mList.addAll(txtList)
    }

    fun getStringList(): List<String> {
        // Returns the backing list itself, so later initList or resetCheckList calls change what
        // the caller holds.
        return mList
    }
}
