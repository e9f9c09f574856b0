/*
 * Shows a list of MyActivityData as RecyclerView rows, loading each row's image with Picasso and
 * turning its bought flag and actStatus into label text and button visibility. Tapping a bought
 * row opens OrderDetailActivity with the order id. Tapping any other row sends a Message carrying
 * prodId and resvId to the supplied Handler, whose owner decides what happens next. The rows' data
 * is held only in mList, which addList fills and clearData empties.
 */
package com.melrodex.sneakerhead.buisness.line.view.impl.support

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.line.domain.MyActivityData
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.OrderDetailActivity

class MyActivityAdapter (
        private val mContext: Context,
        private val mHandler: Handler) : RecyclerView.Adapter<MyActivityAdapter.ViewHolder>() {
    /**
     * Backing data for every row; adapter positions index straight into it.
     */
    private val mList = ArrayList<MyActivityData>()

    /**
     * Appends without notifying the adapter, so the caller must call a notify method afterwards
     * for the rows to refresh.
     */
    fun addList(list: List<MyActivityData>) {
        mList.addAll(list)
    }

    /**
     * Empties the list, also without notifying; callers pair it with addList and a notify call.
     */
    fun clearData() {
        mList.clear()
    }

    override fun getItemCount() = mList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = mList[position].title
        // saleDate must be non-null here, since !! throws otherwise; the label is the date
        // followed by a fixed suffix.
        holder.startTime.text = mList[position].saleDate!! + "   正式发售"
        // The button only displays; taps are left to the row listener.
        holder.stateButton.isClickable = false
        val state = mList[position].actStatus
        if (mList[position].boughtFlg) {
            holder.stateButton.visibility = View.GONE
            holder.type.text = mContext.resources.getString(R.string.have_bought)
            // Listeners are set again on every bind because holders are reused across rows.
            holder.item.setOnClickListener(View.OnClickListener {
                val intent = Intent(mContext, OrderDetailActivity::class.java)
                intent.putExtra("ORDER_ID", mList[position].orderId)
                mContext.startActivity(intent)
            })
        } else {
            // The Message has no what code, so it arrives as 0; the Handler reads prodId under
            // "long" and resvId under "long2".
            holder.item.setOnClickListener(View.OnClickListener {
                val msg = Message()
                val bundle = Bundle()
                bundle.putLong("long", mList[position].prodId)
                bundle.putLong("long2", mList[position].resvId)
                msg.setData(bundle)
                mHandler.sendMessage(msg)
            })
            // Only state 3 shows the button, labelled to_order; 1, 2 and any other value hide it
            // and set the type text to noticing, registering or sold_out.
            when (state) {
                1 -> {
                    holder.stateButton.visibility = View.GONE
                    holder.type.text = mContext.resources.getString(R.string.noticing)
                }
                2 -> {
                    holder.stateButton.visibility = View.GONE
                    holder.stateButton.text = mContext.resources.getString(R.string.to_register)
                    holder.type.text = mContext.resources.getString(R.string.registering)
                }
                3 -> {
                    holder.stateButton.visibility = View.VISIBLE
                    holder.stateButton.text = mContext.resources.getString(R.string.to_order)
                    holder.type.text = mContext.resources.getString(R.string.selling)
                }
                else -> {
                    holder.stateButton.visibility = View.GONE
                    holder.type.text = mContext.resources.getString(R.string.sold_out)
                }
            }
        }

        // The placeholder drawable shows while the image loads.
        Picasso.with(mContext)
                .load(mList[position].mainImage)
                .placeholder(R.drawable.bg_init_mypic)
                .into(holder.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with attachToRoot false, since RecyclerView attaches the row itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_my_activity, parent, false)
        return ViewHolder(v);
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById(R.id.image)
        var name: TextView = itemView.findViewById(R.id.name)
        var startTime: TextView = itemView.findViewById(R.id.startTime)
        var type: TextView = itemView.findViewById(R.id.type)
        var stateButton: Button = itemView.findViewById(R.id.stateButton)
        var item: RelativeLayout = itemView.findViewById(R.id.item)
    }

    /**
     * Ids equal positions, so an id names a slot rather than a particular MyActivityData.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
