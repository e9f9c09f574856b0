/*
 * Shows recommended products as cells with a title and a Picasso-loaded image, backed by a list
 * that addList replaces wholesale. Tapping a cell closes any ProductDescActivity and
 * ShoppingCartActivity tracked by AppManager, opens ProductDescActivity for that product's id,
 * then posts message 1001 to the optional handler.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.application.AppManager
import com.melrodex.sneakerhead.buisness.catalog.domain.FeaturedItemData
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.PaySuccessfulActivity
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ProductDescActivity

class ReCommendAdapter(private val mContext:Context, private val mHandler: Handler?): RecyclerView.Adapter<ReCommendAdapter.ViewHolder>() {
    /**
     * Owned by the adapter and changed only through addList; getItemCount and every bind read from
     * it.
     */
    private val mRecommendList = mutableListOf<FeaturedItemData>()
    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var leftView: View = itemView.findViewById(R.id.leftView)
        var image: ImageView = itemView.findViewById(R.id.iv_circular)
        var name: TextView = itemView.findViewById(R.id.name)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_recommend, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Items in the right column hide their left spacer
        if(position % 2 == 1) {
            // Both branches set visibility because recycled holders keep their old value; position
            // 3 leaves remainder 1 and hides the spacer, while position 4 shows it.
            holder.leftView.visibility = View.GONE
        } else {
            holder.leftView.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PaySuccessfulActivity.isFromSu = false
                val intent = Intent(mContext, ProductDescActivity::class.java)
                // The position is captured at bind time, so the click reads whatever item sits at
                // that index when tapped.
                intent.putExtra("long", mRecommendList[position].prodId)
                val activityManager = AppManager.getInstance()
                activityManager.finishActivity(ProductDescActivity::class.java)
                activityManager.finishActivity(ShoppingCartActivity::class.java)
                mContext.startActivity(intent)
                // Sent after the new activity starts; nothing is sent when no handler was given.
                mHandler?.sendEmptyMessage(1001)
            }
        })
        holder.name.text = mRecommendList[position].title
        Picasso.with(mContext).load(mRecommendList[position].images).placeholder(R.drawable.init).into(holder.image)

    }

    override fun getItemCount(): Int = mRecommendList.size

    /**
     * Clears before copying, so calling it twice leaves no duplicates, and later changes to the
     * passed list's contents do not reach the adapter.
     */
    fun addList(list: MutableList<FeaturedItemData>) {
        mRecommendList.clear()
        mRecommendList.addAll(list)
    }
}
