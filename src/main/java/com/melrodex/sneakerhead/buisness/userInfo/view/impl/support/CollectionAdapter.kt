/*
 * Lists the user's collected products in the adapter_collection row layout, with a Picasso image,
 * a formatted price and a title. A tap opens ProductDescActivity with the item's prodId. A long
 * press passes the position and the backing list to the owning CollectionFragment. removeItem
 * deletes a row and sends animated notifications, while clearData and addList leave notifying to
 * the caller.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.application.AppApplication
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ProductDescActivity
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CollectionBean
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.CollectionFragment

/**
 * The fragment supplies resources for price formatting, the long-press callback and startActivity,
 * so it must be attached whenever rows are bound or clicked.
 */
class CollectionAdapter(private val mFragment: CollectionFragment) : RecyclerView.Adapter<CollectionAdapter.ViewHolder>() {
    private var itemList: MutableList<CollectionBean.ItemListBean> = ArrayList()

    fun addList(itemList: List<CollectionBean.ItemListBean>) {
        this@CollectionAdapter.itemList.addAll(itemList)
    }

    /**
     * Example: removing index 1 from five items leaves four. notifyItemRemoved(1) animates the
     * gap, and notifyItemRangeChanged rebinds the rows from index 1 on, so their listeners capture
     * their new, shifted positions.
     */
    fun removeItem(position: Int) {
        itemList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, itemList.size)
    }

    /**
     * Returns the bean typed as Any; an index outside the list throws IndexOutOfBoundsException.
     */
    fun getItem(position: Int): Any {
        return itemList[position]
    }

    fun clearData() {
        itemList.clear()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * The id is the position, so it moves with the row after a removal.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_collection, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Picasso.with(AppApplication.appContext).load(itemList[position].mainImage).placeholder(R.drawable.init)
            .into(holder.mIvPhoto)
        // The price text comes from the c_money_x string resource, with salePrice as its format
        // argument.
        holder.mTvMoney.text = mFragment.resources.getString(R.string.c_money_x, itemList[position].salePrice)
        holder.mTvTitle.text = itemList[position].title
        // Returning true consumes the long press, so the click listener does not also fire.
        holder.mllItem.setOnLongClickListener {
            // The fragment receives the live mutable list, not a copy, together with the position
            // captured at bind time.
            mFragment.onClickListener(position, itemList)
            true
        }

        /**
         * 跳转详情界面
         */
        holder.mllItem.setOnClickListener {
            val intent = Intent(AppApplication.appContext, ProductDescActivity::class.java)
            // The detail screen reads the collected product's id under the key "long".
            intent.putExtra("long", itemList[position].prodId)
            mFragment.startActivity(intent)
        }
    }


    /**
     * The shape of the long-press callback: the pressed position and the list that position
     * indexes.
     */
    interface OnLongClickListener {
        fun onClickListener(position: Int, itemList: List<CollectionBean.ItemListBean>?)
    }


    /**
     * Finds the four row views once, when the holder is created.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mIvPhoto: ImageView
        var mTvTitle: TextView
        var mTvMoney: TextView
        var mllItem: LinearLayout

        init {
            mIvPhoto = itemView.findViewById(R.id.iv_photo)
            mTvTitle = itemView.findViewById(R.id.tv_title)
            mTvMoney = itemView.findViewById(R.id.tv_money)
            mllItem = itemView.findViewById(R.id.ll_item)

        }
    }


}
