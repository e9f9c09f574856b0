/*
 * Shows product search results as grid cards. Each card has a Picasso-loaded image, the title, and
 * the sale price formatted through the c_money_x string. A tap on a card opens ProductDescActivity
 * with the product id in the "long" extra. addList appends pages of results and clearData empties
 * them, and neither notifies the adapter.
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
import com.melrodex.sneakerhead.buisness.catalog.domain.ProductData
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ProductDescActivity

class SearchResultGridAdapter(private val mContext: Context) : RecyclerView.Adapter<SearchResultGridAdapter.ViewHolder>() {
    private val mList = mutableListOf<ProductData>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_grid, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The placeholder is shown until the image arrives. Loading into a reused ImageView
        // replaces the request of the item that was shown there before.
        Picasso.with(mContext).load(mList[position].getMainImage()).placeholder(R.drawable.init).into(holder.image)
        holder.name.text = mList[position].getTitle()
        holder.price.text = mContext.resources.getString(R.string.c_money_x, mList[position].getSalePrice())
        // INVISIBLE rather than GONE, so the hidden old price still takes up its space and the
        // layout of the card does not shift.
        holder.oldPrice.visibility = View.INVISIBLE
        holder.item.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(mContext, ProductDescActivity::class.java)
                // The bound position indexes mList when the click happens. ProductDescActivity is
                // expected to read the id under the key "long".
                intent.putExtra("long", mList[position].getProdId())
                mContext.startActivity(intent)
            }

        })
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
    fun getItem(position: Int): Any {
        return mList[position]
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image = itemView.findViewById(R.id.iv_circular) as ImageView
        var name = itemView.findViewById(R.id.name) as TextView
        var price = itemView.findViewById(R.id.price) as TextView
        var oldPrice = itemView.findViewById(R.id.oldPrice) as TextView
        var item = itemView.findViewById(R.id.item) as RelativeLayout
    }

    fun addList(list: List<ProductData>) {
        // Appends to the list without clearing it, so successive result pages add up until
        // clearData is called.
        mList.addAll(list)
    }

    fun clearData() {
        mList.clear()
    }
}
