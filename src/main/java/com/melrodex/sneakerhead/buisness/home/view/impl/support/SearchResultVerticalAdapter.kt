/*
 * A list version of the search-result adapter. Each row has a product image, title and sale price,
 * with the old price hidden. Only the first row shows a top divider line. A tap opens
 * ProductDescActivity with the product id in the "long" extra. Items are appended through addList
 * and removed through clearData, and the caller is responsible for notifying the adapter
 * afterwards.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl.support

import android.annotation.SuppressLint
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
import com.melrodex.sneakerhead.buisness.catalog.domain.ProductData
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ProductDescActivity

class SearchResultVerticalAdapter(private val mContext: Context) : RecyclerView.Adapter<SearchResultVerticalAdapter.ViewHolder>() {
    private val mList=mutableListOf<ProductData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result_vertical, parent, false)
        return ViewHolder(view)
    }


    /**
     * The annotation stops lint from warning that the position parameter is used inside the click
     * listener, where it may be out of date.
     */
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Both branches set the visibility, because a recycled holder that last showed row 0 would
        // otherwise keep its divider.
        if (position==0)
            holder.topLine.visibility= View.VISIBLE
        else holder.topLine.visibility= View.GONE
        Picasso.with(mContext).load(mList[position].getMainImage()).placeholder(R.drawable.init).into(holder.image)
        holder.name.text = mList[position].getTitle()
        holder.price.text =mContext.resources.getString(R.string.c_money_x, mList[position].getSalePrice())
        // INVISIBLE keeps the space of the old price in the row, so prices line up across rows.
        holder.oldPrice.visibility= View.INVISIBLE
        holder.item.setOnClickListener {
            val intent = Intent(mContext, ProductDescActivity::class.java)
            // The product id goes under the "long" key, the same key the grid adapter uses for
            // ProductDescActivity.
            intent.putExtra("long",mList[position].getProdId())
            mContext.startActivity(intent)
        }

    }

    override fun getItemCount(): Int {
        return mList.size
    }
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returns Any, so callers must cast the result to ProductData.
     */
    fun getItem(position: Int):Any {
       return mList[position]
    }
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var topLine = itemView.findViewById(R.id.topLine) as View
        var image = itemView.findViewById(R.id.iv_circular) as ImageView
        var name = itemView.findViewById(R.id.name) as TextView
        var price = itemView.findViewById(R.id.price) as TextView
        var oldPrice = itemView.findViewById(R.id.oldPrice) as TextView
        var item = itemView.findViewById(R.id.item) as LinearLayout
    }
    fun addList(list:List<ProductData>){
        // Adds the new items after those already held, so calling clearData first starts a fresh
        // result list.
        mList.addAll(list)
    }
    fun clearData(){
        mList.clear()
    }
}
