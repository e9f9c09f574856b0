/*
 * Lists the items of one order, each showing image, title, colour and size, quantity and price,
 * and opens OrderDetailActivity when any row is tapped. The order id is fixed at construction and
 * shared by every row, so every row leads to the same detail screen. addList swaps in the item
 * list without notifying. onBindViewHolder fills a row from its ItemListBean and hides the divider
 * under the last row.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl.support

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.application.AppApplication
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderBean
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.OrderDetailActivity

class OrderDetailInfoAdapter(private var mContext: Context, private var orderId: Long) :
        RecyclerView.Adapter<OrderDetailInfoAdapter.ViewHolder>() {

    /**
     * Empty until addList is called, so the adapter starts with zero rows.
     */
    private var itemList: List<OrderBean.OrderListBean.ItemListBean> = ArrayList()


    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Picasso.with(mContext)
                .load(itemList[position].image)
                .placeholder(R.drawable.init)
                .into(holder.ivImage)
        holder.name.text = itemList[position].title
        // The colour line is filled only when the SKU has a colour, else cleared. Size is always written.
        if (itemList[position].skuOptions.color != null) {
            holder.param1.text = mContext.resources.getString(R.string.color) + " " + itemList[position].skuOptions.color
        } else {
            holder.param1.text = ""
        }
        holder.param2.text = mContext.resources.getString(R.string.size) + " " + itemList[position].skuOptions.size
        // A quantity of 3 shows as "x 3".
        holder.num.text = "x " + itemList[position].quantity
        // The price is passed as the single argument of the c_money_x format string.
        holder.price.text = mContext.resources.getString(R.string.c_money_x, itemList[position].price)
        holder.item.setOnClickListener {
            // The intent is built with the application context but started from mContext.
            val intent = Intent(AppApplication.appContext, OrderDetailActivity::class.java)
            intent.putExtra("ORDER_ID", orderId)
            mContext.startActivity(intent)
        }
        // Visibility is set both ways because a recycled holder keeps the previous row's state;
        // with 3 items only position 2 hides its divider.
        if (position == itemCount - 1) {
            holder.line.visibility = View.GONE
        } else {
            holder.line.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(mContext)
                        .inflate(R.layout.adapter_order_detail, parent, false)
        )
    }

    fun getItem(position: Int): Any {
        return itemList[position]
    }

    /**
     * Keeps the caller's list by reference and does not notify the RecyclerView.
     */
    fun addList(itemList: List<OrderBean.OrderListBean.ItemListBean>) {
        this.itemList = itemList
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item: RelativeLayout = itemView.findViewById(R.id.rl_item)
        var ivImage: ImageView = itemView.findViewById(R.id.iv_image)
        var name: TextView = itemView.findViewById(R.id.name)
        var param1: TextView = itemView.findViewById(R.id.param1)
        var param2: TextView = itemView.findViewById(R.id.param2)
        var price: TextView = itemView.findViewById(R.id.price)
        var num: TextView = itemView.findViewById(R.id.num)
        var line: View = itemView.findViewById(R.id.line)
    }

}
