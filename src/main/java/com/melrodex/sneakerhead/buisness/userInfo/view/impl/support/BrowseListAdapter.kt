/*
 * Shows a list of browsed products in a RecyclerView. Each row loads the item's main image with
 * Picasso, shows its title and sale price, and opens ProductDescActivity for that product when
 * tapped. Callers fill the list through clearData and addList. Neither method notifies the
 * adapter, so the caller must refresh the RecyclerView afterwards.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support

import android.content.Context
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
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.BrowseBean

/**
 * mContext is used only to start the detail activity. The intent gets no new-task flag, so this
 * context needs to be one that can start activities directly.
 */
class BrowseListAdapter(private val mContext: Context) : RecyclerView.Adapter<BrowseListAdapter.ViewHolder>() {
    private val itemList = ArrayList<BrowseBean.ItemListBean>()

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Returns the bean typed as Any, so callers cast it back to BrowseBean.ItemListBean; an index
     * outside 0 until itemCount throws IndexOutOfBoundsException.
     */
    fun getItem(position: Int): Any {
        return itemList[position]
    }

    /**
     * Appends to the rows already held; call clearData first to replace them instead.
     */
    fun addList(itemList: List<BrowseBean.ItemListBean>) {
        this@BrowseListAdapter.itemList.addAll(itemList)
    }

    fun clearData() {
        itemList.clear()
    }

    /**
     * The id is just the position, so a row's id changes whenever the list shifts.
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
        holder.mTvTitle.text = itemList[position].title
        // A salePrice of 199 is shown as "¥ 199".
        holder.mTvMoney.text = "¥ " + itemList[position].salePrice
        // The listener captures position at bind time and reads whatever bean sits at that index
        // when tapped.
        holder.mllItem.setOnClickListener {
            var intent = Intent(AppApplication.appContext, ProductDescActivity::class.java)
            // The detail screen receives the product id under the key "long".
            intent.putExtra("long", itemList[position].productId)
            mContext.startActivity(intent)
        }
    }


    /**
     * The row views are looked up once per holder, so binding never searches the layout again.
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
