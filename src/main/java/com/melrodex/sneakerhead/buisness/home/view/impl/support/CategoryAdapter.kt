/*
 * RecyclerView adapter that shows each Category as a grid cell holding its subLogo image, loaded
 * by Picasso with a placeholder, and its subName. Tapping a cell opens CategoryActivity with the
 * cell's index as the "position" extra. The list starts empty and setList replaces it as a whole,
 * so callers refresh the view themselves.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl.support

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.application.AppApplication
import com.melrodex.sneakerhead.buisness.home.domain.Category
import com.melrodex.sneakerhead.buisness.home.view.impl.CategoryActivity

class CategoryAdapter(context: Context?) :
        RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {
    private var categoryList: List<Category>
    private var mContext: Context

    init {
        categoryList = ArrayList()
        // A null context throws here, so the adapter has to be built while a context is available.
        mContext = context!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_category, parent, false)
        return ViewHolder(view)
    }

    /**
     * A null list is ignored and the old one kept; a non-null list is stored by reference, not
     * copied.
     */
    fun setList(categoryList: List<Category>?) {
        if (null != categoryList) {
            this.categoryList = categoryList
        }
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class ViewHolder internal constructor(itemView: View) :
            RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {
            Picasso.with(AppApplication.appContext)
                    .load(categoryList[position].subLogo)
                    .placeholder(R.drawable.init)
                    .into(itemView.findViewById<ImageView>(R.id.imageView))
            val name = itemView.findViewById<TextView>(R.id.textView)
            name.text = categoryList[position].subName
            itemView.setOnClickListener { view ->
                val intent = Intent(mContext, CategoryActivity::class.java)
                // The index captured at bind time is sent, so it is a position within this
                // adapter's list.
                intent.putExtra("position", position)
                mContext.startActivity(intent)
            }
        }
    }
}
