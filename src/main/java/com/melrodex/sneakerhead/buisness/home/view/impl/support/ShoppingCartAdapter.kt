/*
 * Binds shopping-cart line items to RecyclerView rows and reports every row action to the owning
 * screen as Handler messages, instead of changing the cart data itself. setList replaces the items
 * and rebuilds a parallel list of selection flags, all false. setAllChoose overwrites every flag.
 * Each row's buttons send a Message whose what code names the action and whose arg1, where set,
 * carries the row's current adapter position. Quantity changes and deletions are only requested by
 * message. No code path here edits mList for them.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl.support

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CartListItemData
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ProductDescActivity
import com.melrodex.sneakerhead.ui.clickListener.CommonClickListener
import com.melrodex.sneakerhead.ui.dialog.AppDialog

/**
 * mHandler receives all row actions. mContext is used for inflating rows, reading strings, showing
 * dialogs and starting the product screen.
 */
class ShoppingCartAdapter(private val mContext: Context, private val mHandler: Handler): RecyclerView.Adapter<ShoppingCartAdapter.ViewHolder>() {

    companion object {
        var isRefreshImage = false
    }

    private var isAllFalse = false
    private val mList: MutableList<CartListItemData> = ArrayList()
    /**
     * Index i holds whether item i is checked. setList rebuilds this list together with mList so
     * their sizes match, and onBindViewHolder reads both by the same index.
     */
    private val mFlagList = mutableListOf<Boolean>()

    fun setList(list: List<CartListItemData>) {
        mList.clear()
        mList.addAll(list)
        mFlagList.clear()
        for(i in list.indices) {
            mFlagList.add(false)
        }
    }

    /**
     * Returns the live backing list, not a copy. A caller that changes its size must keep
     * mFlagList the same length before rows are bound again.
     */
    fun getmList(): MutableList<CartListItemData> {
        return mList
    }

    fun getmFlagList(): MutableList<Boolean> {
        return mFlagList
    }

    /**
     * For example, setAllChoose(true) checks every item and sets isAllFalse to false. Nothing is
     * redrawn here, so the caller must notify the adapter.
     */
    fun setAllChoose(flag: Boolean) {
        isAllFalse = !flag
        for(i in mFlagList.indices) {
            mFlagList[i] = flag
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }
    /**
     * Ids equal positions, so an item's id changes whenever items before it are added or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    fun getCount(): Int {
        return mList.size
    }
    fun getItem(position: Int): CartListItemData {
        return mList[position]
    }
    /**
     * Listeners are set again on every bind and read holder.adapterPosition when clicked, so a
     * recycled or shifted row acts on the item it currently shows.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        Picasso.with(mContext)
            .load(mList[holder.adapterPosition].mainImage)
            .placeholder(R.drawable.init)
            .into(holder.image)


        holder.name.text = mList[holder.adapterPosition].title

        // The size line is always shown. The color line is cleared below when its option is null
        // or an empty string.
        val msgSize = mContext.resources.getString(R.string.size) + " " + mList[holder.adapterPosition].skuOptions["尺码"]
        val msgColor = mContext.resources.getString(R.string.color) + " " + mList[holder.adapterPosition].skuOptions["颜色"]

        holder.param1.text = msgSize
        if (mList[holder.adapterPosition].skuOptions["颜色"] == null || mList[holder.adapterPosition].skuOptions["颜色"] == "") {
            holder.param2.text = ""
        } else {
            holder.param2.text = msgColor
        }
        holder.price.text = mContext.resources.getString(R.string.c_money_x, mList[position].salePrice)
        // Sets the checkbox from mFlagList, replacing whatever state the recycled view still held.
        holder.btnSelect.isChecked = mFlagList[holder.adapterPosition]

        // The CheckBox has already toggled when the click arrives, so isChecked is the new state.
        // Checked sends what 6 and unchecked sends what 7, neither with arg1. Then every row is
        // rebound.
        holder.btnSelect.setOnClickListener {
            if(holder.btnSelect.isChecked) {
                mFlagList[holder.adapterPosition] = true
                val message = Message()
                message.what = 6
                mHandler.sendMessage(message)
            } else {
                mFlagList[holder.adapterPosition] = false
                val message = Message()
                message.what = 7
                mHandler.sendMessage(message)
            }
            notifyDataSetChanged()
        }


        holder.productNum.text = mList[holder.adapterPosition].qty.toString()

        // At quantity 1, reducing would empty the line, so the code asks for confirmation and
        // sends the delete code 3 instead of 2. With qty 3, it sends what 2 with arg1 set to the
        // row position.
        holder.btnReduce.setOnClickListener {
            if(mList[holder.adapterPosition].qty == 1) {
                AppDialog(mContext, mContext.getString(R.string.are_you_sure_you_want_to_delete_this_product), object : CommonClickListener {
                    override fun onClick() {
                        val message = Message()
                        message.what = 3
                        message.arg1 = holder.adapterPosition
                        mHandler.sendMessage(message)
                    }
                }).show()
            } else {
                val message = Message()
                message.what = 2
                message.arg1 = holder.adapterPosition
                mHandler.sendMessage(message)
            }
        }

        // Sends what 1 without checking for any upper limit.
        holder.btnAdd.setOnClickListener {
            val message = Message()
            message.what = 1
            message.arg1 = holder.adapterPosition
            mHandler.sendMessage(message)
        }


        // Sends the same confirmed what 3 message as reducing from quantity 1.
        holder.btnDelete.setOnClickListener {
            AppDialog(mContext, mContext.getString(R.string.are_you_sure_you_want_to_delete_this_product), object : CommonClickListener {
                override fun onClick() {
                    val message = Message()
                    message.what = 3
                    message.arg1 = holder.adapterPosition
                    mHandler.sendMessage(message)
                }
            }).show()
        }

        holder.item.setOnClickListener {
            val intent = Intent(mContext, ProductDescActivity::class.java)
            // ProductDescActivity receives the product id under the extra key "long".
            intent.putExtra("long", mList[holder.adapterPosition].prodId)
            mContext.startActivity(intent)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shopping_cart, parent, false))
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById(R.id.iv_image)
        var name: TextView = itemView.findViewById(R.id.name)
        var param1: TextView = itemView.findViewById(R.id.param1)
        var param2: TextView = itemView.findViewById(R.id.param2)
        var price: TextView = itemView.findViewById(R.id.price)
        var productNum: TextView = itemView.findViewById(R.id.productNum)
        var btnDelete: RelativeLayout = itemView.findViewById(R.id.btnDelete)
        var btnReduce: RelativeLayout = itemView.findViewById(R.id.btnReduce)
        var btnAdd: RelativeLayout = itemView.findViewById(R.id.btnAdd)
        var btnSelect: CheckBox = itemView.findViewById(R.id.btnSelect)
        var item: RelativeLayout = itemView.findViewById(R.id.item)
    }
}
